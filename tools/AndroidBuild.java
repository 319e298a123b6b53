/*
 * Four Android build steps that share no in-memory state, only the files passed between them, are
 * dispatched by main on its first argument. unpack must run first: aapt reads the
 * AAR_DIR/order.txt and NN-artifact folders that it writes. aapt rebuilds OUT_DIR/res on each run
 * from copyRes, which applies fixValues and macro expansion, plus a type-pin folder from typePins.
 * It then runs the external aapt tool and writes library R classes that inherit the app's values.
 * viewbinding reads each wanted layout with a DOM parser and emits one class, using collectViews,
 * viewClass and camel.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The build steps Maven has no plugin for, run as `java tools/AndroidBuild.java STEP ...`.
 *
 * unpack CLASSPATH_FILE CLASSES_DIR AAR_DIR
 *   For each AAR named in the class-path file (Maven's resolution order), copies classes.jar and
 *   libs/*.jar into CLASSES_DIR, and res/, AndroidManifest.xml and R.txt into AAR_DIR/NN-artifact.
 *   AAR_DIR/order.txt lists those folders with each AAR's package, in order.
 *
 * buildconfig PACKAGE OUT_DIR BASE_URL
 *   Writes PACKAGE.BuildConfig under OUT_DIR, as Android's build does, with the BASE_URL field the code reads.
 *
 * viewbinding SRC_DIR RES_DIR OUT_DIR APP_PACKAGE
 *   Writes the view binding classes the sources import (PKG.databinding.FooBinding, or PKG.FooBinding in a
 *   package named databinding) for each layout res/layout/foo.xml, as Android's build does: one field per view
 *   with an id (an <include> gives the included layout's binding), inflate() and bind().
 *
 * aapt MANIFEST APP_RES AAR_DIR OUT_DIR FRAMEWORK_RES EXTRA_PACKAGES
 *   Rewrites each AAR's res/ into OUT_DIR/res/NN-artifact where Debian's aapt 1 rejects it (see fixValues),
 *   runs aapt over the app's res/ and them, and writes OUT_DIR/resources.ap_, OUT_DIR/R.txt and R classes
 *   under OUT_DIR/r: the app's R (package from the manifest) with overridable nested classes, and for each
 *   AAR package and each name in EXTRA_PACKAGES (comma-separated) an R whose nested classes extend the
 *   app's, so that they share its values as in an Android build.
 */
public class AndroidBuild {
  /**
   * Optional trailing arguments default to an empty string: BASE_URL for buildconfig and
   * EXTRA_PACKAGES for aapt. Any other missing argument ends in an ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) throws Exception {
    switch (args[0]) {
      case "unpack" -> unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
      case "buildconfig" -> buildConfig(args[1], Paths.get(args[2]), args.length > 3 ? args[3] : "");
      case "viewbinding" -> viewBinding(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), args[4]);
      case "aapt" -> aapt(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]), args[5],
          args.length > 6 ? args[6] : "");
      default -> throw new IllegalArgumentException("unknown step " + args[0]);
    }
  }

  static void unpack(Path classpathFile, Path classesDir, Path aarDir) throws IOException {
    // trim drops the trailing newline that would otherwise stick to the last entry's path.
    String classpath = Files.readString(classpathFile).trim();
    List<String> order = new ArrayList<>();
    int n = 0;
    for (String entry : classpath.split(java.io.File.pathSeparator)) {
      if (!entry.endsWith(".aar")) continue;
      Path aar = Paths.get(entry);
      // The counter advances only for AARs, so names run 000, 001, and so on in class-path order
      // even with jars in between. The three digits keep a sorted folder listing in that same
      // order, which typePins relies on.
      String name = String.format("%03d-%s", n++, aar.getFileName().toString().replaceAll("\\.aar$", ""));
      Path out = aarDir.resolve(name);
      String pkg = "";
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
          String path = e.getName();
          if (e.isDirectory()) continue;
          // All jars from all AARs land in the one classes folder. Where two jars hold the same
          // path, the later AAR's copy overwrites the earlier one.
          if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
            try (InputStream in = zip.getInputStream(e)) {
              extractJar(in, classesDir);
            }
          } else if (path.startsWith("res/") || path.equals("AndroidManifest.xml") || path.equals("R.txt")) {
            Path target = out.resolve(path);
            Files.createDirectories(target.getParent());
            try (InputStream in = zip.getInputStream(e)) {
              Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
      // The package is the first package="..." attribute in the copied manifest. If there is no
      // manifest or no match, it stays empty.
      Path manifest = out.resolve("AndroidManifest.xml");
      if (Files.exists(manifest)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (m.find()) pkg = m.group(1);
      }
      // An empty package gives a line like "003-foo " with a trailing space. split(" ") drops the
      // empty field, which is why aapt checks parts.length > 1.
      order.add(name + " " + pkg);
    }
    // Created here so order.txt can be written even when the class path holds no AAR.
    Files.createDirectories(aarDir);
    Files.write(aarDir.resolve("order.txt"), order, StandardCharsets.UTF_8);
  }

  /**
   * The stream is read entry by entry, so a nested jar never has to be written to disk. Manifests,
   * module-info and signature files are skipped, since files from different jars share one folder.
   */
  static void extractJar(InputStream jar, Path classesDir) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String path = e.getName();
      if (e.isDirectory() || path.equals("META-INF/MANIFEST.MF") || path.endsWith("module-info.class")
          || path.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      Path target = classesDir.resolve(path);
      Files.createDirectories(target.getParent());
      // Files.copy reads only up to the end of the current entry, so the loop goes on with the
      // next one.
      Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void aapt(Path manifest, Path appRes, Path aarDir, Path out, String frameworkRes, String extraPackages)
      throws IOException, InterruptedException {
    // Both output trees are wiped first, so resources or R classes from a previous run cannot leak
    // into this one.
    Path resOut = out.resolve("res");
    deleteTree(resOut);
    deleteTree(out.resolve("r"));
    Files.createDirectories(out.resolve("r"));
    // The type-pins folder is built after deleteTree(resOut), because it lives inside resOut.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes, "-S", appRes.toString(),
        "-S", typePins(appRes, aarDir, resOut.resolve("type-pins")).toString()));
    java.util.Map<String, List<String>> libraryNames = new java.util.TreeMap<>();
    // Each line is "NN-artifact package"; keying by package in a TreeMap merges the R.txt lines of
    // AARs that share a package.
    for (String line : Files.readAllLines(aarDir.resolve("order.txt"))) {
      String[] parts = line.split(" ");
      Path res = aarDir.resolve(parts[0]).resolve("res");
      if (Files.isDirectory(res)) {
        Path target = resOut.resolve(parts[0]);
        copyRes(res, target);
        cmd.add("-S");
        cmd.add(target.toString());
      }
      Path rtxt = aarDir.resolve(parts[0]).resolve("R.txt");
      if (parts.length > 1 && Files.exists(rtxt)) {
        libraryNames.computeIfAbsent(parts[1], k -> new ArrayList<>()).addAll(Files.readAllLines(rtxt));
      }
    }
    cmd.addAll(List.of("-J", out.resolve("r").toString(), "-F", out.resolve("resources.ap_").toString(),
        "--output-text-symbols", out.toString()));
    // inheritIO sends aapt's messages to the build log. A nonzero exit stops the step before any R
    // class is read.
    Process process = new ProcessBuilder(cmd).inheritIO().start();
    if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

    String appPackage = "";
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (m.find()) appPackage = m.group(1);
    // aapt's -J writes R.java under the manifest package's folder, so the app package is read from
    // the manifest again.
    Path appR = out.resolve("r").resolve(appPackage.replace('.', '/')).resolve("R.java");
    // Dropping final from the nested classes lets the library R classes below extend them.
    String appRText = Files.readString(appR).replace("public static final class ", "public static class ");
    Files.writeString(appR, appRText);
    java.util.Map<String, java.util.Set<String>> appNames = new java.util.HashMap<>();
    // R.txt lines read "int type name value" (or "int[] styleable ..."), so f[1] is the type and
    // f[2] the name.
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      String[] f = line.split(" ");
      appNames.computeIfAbsent(f[1], k -> new java.util.HashSet<>()).add(f[2]);
    }
    for (String pkg : extraPackages.split(",")) {
      // An extra package with no R.txt gets an empty line list, so its R holds only the extending
      // nested classes.
      if (!pkg.isBlank()) libraryNames.putIfAbsent(pkg.trim(), List.of());
    }
    for (var entry : libraryNames.entrySet()) {
      // The app's own R was written by aapt and must not be overwritten with a subclass of itself.
      if (entry.getKey().equals(appPackage)) continue;
      StringBuilder src = new StringBuilder("/* Generated by tools/AndroidBuild.java: shares the app's resource values. */\n");
      src.append("package ").append(entry.getKey()).append(";\n\npublic final class R {\n");
      // Every library R gets a nested class for each type in the app's table. A library lookup
      // such as lib.R.string.foo then resolves through the superclass to the app's field.
      for (String type : new java.util.TreeSet<>(appNames.keySet())) {
        src.append("  public static final class ").append(type).append(" extends ").append(appPackage)
            .append(".R.").append(type).append(" {\n");
        // Names a library was built with that the app's table spells otherwise (see fixValues).
        for (String line : entry.getValue()) {
          String[] f = line.split(" ");
          // Names the app's table already has are inherited, so only missing names are considered.
          if (!f[1].equals(type) || appNames.get(type).contains(f[2])) continue;
          // An index named Foo_android_lStar, where fixValues turned android:lStar into a local
          // lStar, maps to Foo_lStar. The alias is written only when the app table really has that
          // name.
          String alias = f[2].replace("_android_", "_");
          if (appNames.get(type).contains(alias)) {
            src.append("    public static final int ").append(f[2]).append(" = ").append(appPackage)
                .append(".R.").append(type).append('.').append(alias).append(";\n");
          }
        }
        src.append("  }\n");
      }
      src.append("}\n");
      Path file = out.resolve("r").resolve(entry.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, src);
    }
  }

  /**
   * aapt 1 puts the first type it meets without a pinned type id at 0x01 and then refuses any type but attr
   * there; the app's public.xml pins attr at 0x04. So each type the AARs bring that the app does not pin gets
   * the next free type id, through a public entry for one of its resources.
   */
  static Path typePins(Path appRes, Path aarDir, Path out) throws IOException {
    // Type id 1 starts as used, so no AAR type is pinned there, and numbering below starts at 2.
    java.util.Set<Integer> used = new java.util.HashSet<>(List.of(1));
    java.util.Set<String> pinned = new java.util.HashSet<>();
    try (var walk = Files.walk(appRes)) {
      for (Path f : walk.filter(f -> f.getFileName().toString().equals("public.xml")).toList()) {
        // Each match takes the type name and the two hex digits after 0x7f. For example,
        // type="attr" ... id="0x7f040000" marks attr pinned and id 4 used. The type attribute must
        // come before id for a match.
        Matcher m = Pattern.compile("type=\"(\\w+)\"[^>]*id=\"0x7f([0-9a-fA-F]{2})").matcher(Files.readString(f));
        while (m.find()) {
          pinned.add(m.group(1));
          used.add(Integer.parseInt(m.group(2), 16));
        }
      }
    }
    java.util.Map<String, String> firstName = new java.util.TreeMap<>();
    try (var dirs = Files.list(aarDir)) {
      // R.txt files are read in sorted folder order, so an AAR's first name for a type wins only
      // if no earlier AAR has that type.
      for (Path rtxt : dirs.map(d -> d.resolve("R.txt")).filter(Files::exists).sorted().toList()) {
        for (String line : Files.readAllLines(rtxt)) {
          String[] f = line.split(" ");
          // R.txt spells a style's dots as underscores: those get their name from the values file below.
          if (f.length > 2 && !f[1].equals("styleable") && !f[1].equals("style") && !pinned.contains(f[1])) {
            firstName.putIfAbsent(f[1], f[2]);
          }
        }
      }
    }
    try (var dirs = Files.list(aarDir)) {
      for (Path values : dirs.map(d -> d.resolve("res/values/values.xml")).filter(Files::exists).sorted().toList()) {
        Matcher style = Pattern.compile("<style name=\"([\\w.]+)\"").matcher(Files.readString(values));
        // This takes the first dotted style name found in any AAR's values.xml, unless the app
        // already pins style.
        if (!pinned.contains("style") && style.find()) firstName.putIfAbsent("style", style.group(1));
      }
    }
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int next = 2;
    // Types are taken in TreeMap order. With id 4 pinned and unpinned types anim, bool and color,
    // anim gets 0x7f020000, bool 0x7f030000, and color 0x7f050000, because 4 is skipped.
    for (var e : firstName.entrySet()) {
      while (used.contains(next)) next++;
      used.add(next);
      xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n", e.getKey(), e.getValue(), next));
    }
    Path file = out.resolve("values").resolve("public.xml");
    Files.createDirectories(file.getParent());
    Files.writeString(file, xml.append("</resources>\n"));
    return out;
  }

  /** Copies an AAR's res/, leaving out folders for API 30 and up, which the API 29 framework can't build. */
  static void copyRes(Path res, Path target) throws IOException {
    // Macros are collected only from values/values.xml, before any file is copied, so layouts
    // anywhere in the AAR can be expanded.
    java.util.Map<String, String> macros = new java.util.HashMap<>();
    Path values = res.resolve("values").resolve("values.xml");
    if (Files.exists(values)) {
      Matcher macro = Pattern.compile("<macro name=\"([\\w.]+)\">([^<]*)</macro>").matcher(Files.readString(values));
      while (macro.find()) macros.put(macro.group(1), macro.group(2).trim());
    }
    java.util.Set<String> declaredIds = new java.util.HashSet<>();
    java.util.Set<String> usedIds = new java.util.TreeSet<>();
    try (var dirs = Files.list(res)) {
      for (Path dir : dirs.sorted().toList()) {
        Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
        // For example, values-v31 and layout-v30 are dropped, while drawable-v21 is kept.
        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
        try (var files = Files.list(dir)) {
          for (Path file : files.toList()) {
            Path dest = target.resolve(dir.getFileName()).resolve(file.getFileName());
            Files.createDirectories(dest.getParent());
            // Non-XML files such as images are copied byte for byte.
            if (!file.toString().endsWith(".xml")) {
              Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
              continue;
            }
            String text = Files.readString(file);
            // fixValues runs before the id scan below, so <id name> entries it turns into items
            // count as declared.
            if (dir.getFileName().toString().startsWith("values")) text = fixValues(text);
            // Up to three passes expand macros whose values are themselves macros. An unknown
            // macro is left as written. quoteReplacement keeps $ or \ in a value from being read
            // as group references.
            for (int i = 0; i < 3 && text.contains("@macro/"); i++) {
              Matcher use = Pattern.compile("@macro/([\\w.]+)").matcher(text);
              text = use.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            // Every @id/x or @+id/x use in any copied XML is recorded, including layouts.
            Matcher ids = Pattern.compile("@\\+?id/([\\w.]+)").matcher(text);
            while (ids.find()) usedIds.add(ids.group(1));
            // The two alternatives cover type before name and name before type. Only one group is
            // set per match.
            Matcher decl = Pattern.compile("<item[^>]*type=\"id\"[^>]*name=\"([\\w.]+)\"|<item[^>]*name=\"([\\w.]+)\"[^>]*type=\"id\"").matcher(text);
            while (decl.find()) declaredIds.add(decl.group(1) != null ? decl.group(1) : decl.group(2));
            Files.writeString(dest, text);
          }
        }
      }
    }
    // Ids used but never declared in this AAR become plain id items, so that aapt can resolve
    // references to them.
    usedIds.removeAll(declaredIds);
    if (!usedIds.isEmpty()) {
      StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : usedIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Path file = target.resolve("values").resolve("aapt_forward_ids.xml");
      Files.createDirectories(file.getParent());
      Files.writeString(file, ids.append("</resources>\n"));
    }
  }

  /**
   * aapt 1 predates some of the values syntax that AARs now use: it wants ids as items, knows no macros,
   * no format on android: attrs inside a styleable, and no percentages as dimens; and android:lStar is newer
   * than the API 29 framework, so core's styleable gets a local attr of that name instead.
   */
  static String fixValues(String text) {
    // Both self-closing and bodied <id> entries become id items.
    text = text.replaceAll("<id name=\"([\\w.]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    text = text.replaceAll("<id name=\"([\\w.]+)\"\\s*>[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
    // Macro definitions are removed, because copyRes has already collected and inlined them.
    text = text.replaceAll("\\s*<macro name=\"[\\w.]+\">[^<]*</macro>", "");
    // Format is stripped whether it comes before or after an android: name. This order matters: an
    // lStar attr with a format is reduced to the bare form that the replacement below matches.
    text = text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"", "<attr name=\"$1\"");
    text = text.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
    // For example, <dimen name="x">50%</dimen> becomes a fraction-format dimen item holding 50%.
    text = text.replaceAll("<dimen name=\"([\\w.]+)\">([\\d.]+%)</dimen>",
        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
    text = text.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"lStar\"/>");
    return text;
  }

  /**
   * A missing folder is not an error. Paths in reverse sorted order put children before parents,
   * so each folder is empty when it is deleted.
   */
  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (var walk = Files.walk(dir)) {
      for (Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
    }
  }

  /**
   * DEBUG and BUILD_TYPE are fixed to a release build. BASE_URL is written into the string literal
   * as given, and is empty when the argument was left out.
   */
  static void buildConfig(String pkg, Path out, String baseUrl) throws IOException {
    Path file = out.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, "/* Generated by tools/AndroidBuild.java. */\npackage " + pkg + ";\n\n"
        + "public final class BuildConfig {\n"
        + "  public static final boolean DEBUG = false;\n"
        + "  public static final String APPLICATION_ID = \"" + pkg + "\";\n"
        + "  public static final String BUILD_TYPE = \"release\";\n"
        + "  public static final String BASE_URL = \"" + baseUrl + "\";\n"
        + "}\n");
  }

  static void viewBinding(Path src, Path res, Path out, String appPackage) throws Exception {
    deleteTree(out);
    java.util.Set<String> wanted = new java.util.TreeSet<>();
    // MULTILINE lets ^ match each line's start. Only imports whose package ends in databinding and
    // whose class ends in Binding are wanted.
    Pattern imp = Pattern.compile("^import\\s+((?:[\\w]+\\.)*\\w*databinding)\\.(\\w+Binding)\\b", Pattern.MULTILINE);
    try (var walk = Files.walk(src)) {
      for (Path f : walk.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java")).toList()) {
        Matcher m = imp.matcher(Files.readString(f));
        while (m.find()) wanted.add(m.group(1) + "." + m.group(2));
      }
    }
    var factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // An <include> with an id needs the included layout's binding too, as Android's build makes it.
    java.util.Deque<String> queue = new java.util.ArrayDeque<>(wanted);
    // The queue grows while running: bindings found through an <include> are added once each,
    // because wanted.add is false for repeats.
    while (!queue.isEmpty()) {
      String qualified = queue.poll();
      String pkg = qualified.substring(0, qualified.lastIndexOf('.'));
      String name = qualified.substring(pkg.length() + 1);
      // FooBarBinding gives Foo_Bar after the regex and foo_bar.xml after lowercasing. A digit
      // before a capital also gets an underscore.
      String layout = name.substring(0, name.length() - "Binding".length())
          .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
      Path xml = res.resolve("layout").resolve(layout + ".xml");
      // A binding whose layout is missing is skipped, and no class is written for it.
      if (!Files.exists(xml)) continue;
      org.w3c.dom.Element root = factory.newDocumentBuilder().parse(xml.toFile()).getDocumentElement();
      boolean merge = root.getTagName().equals("merge");
      // A merge layout has no view of its own, so its root is typed as a plain View, namely the
      // parent it was inflated into.
      String rootType = merge ? "android.view.View" : viewClass(root);
      // Each array also carries a fourth element, the kind: "root", "view" or "include". It
      // decides how bind() finds the field.
      List<String[]> fields = new ArrayList<>(); // {type, field, id}
      collectViews(root, fields, pkg);
      // The included binding is generated in the same package as the binding that includes it.
      for (String[] f : fields) if (f[3].equals("include") && wanted.add(f[0])) queue.add(f[0]);
      StringBuilder s = new StringBuilder("/* Generated by tools/AndroidBuild.java from res/layout/" + layout + ".xml. */\n");
      s.append("package ").append(pkg).append(";\n\n");
      s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
      s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n");
      s.append("import ").append(appPackage).append(".R;\n\n");
      s.append("public final class ").append(name).append(" implements ViewBinding {\n");
      s.append("  private final ").append(rootType).append(" rootView;\n");
      StringBuilder params = new StringBuilder(rootType + " rootView");
      StringBuilder assigns = new StringBuilder("    this.rootView = rootView;\n");
      StringBuilder args = new StringBuilder("(" + rootType + ") rootView");
      StringBuilder finds = new StringBuilder();
      for (String[] f : fields) {
        s.append("  public final ").append(f[0]).append(' ').append(f[1]).append(";\n");
        params.append(", ").append(f[0]).append(' ').append(f[1]);
        assigns.append("    this.").append(f[1]).append(" = ").append(f[1]).append(";\n");
        args.append(", ").append(f[1]);
        // A field for the layout's root view is the root itself, cast without a lookup.
        if (f[3].equals("root")) {
          finds.append("    ").append(f[0]).append(' ').append(f[1]).append(" = (").append(f[0]).append(") rootView;\n");
        } else if (f[3].equals("include")) {
          // An include is found by its id and then bound with its own binding class's bind().
          finds.append("    id = R.id.").append(f[2]).append(";\n    View ").append(f[1]).append("View = ViewBindings.findChildViewById(rootView, id);\n")
              .append("    if (").append(f[1]).append("View == null) throw missing(rootView, id);\n")
              .append("    ").append(f[0]).append(' ').append(f[1]).append(" = ").append(f[0]).append(".bind(").append(f[1]).append("View);\n");
        } else {
          finds.append("    id = R.id.").append(f[2]).append(";\n    ").append(f[0]).append(' ').append(f[1])
              .append(" = ViewBindings.findChildViewById(rootView, id);\n")
              .append("    if (").append(f[1]).append(" == null) throw missing(rootView, id);\n");
        }
      }
      // The constructor takes the root and then the fields in document order, the same order args
      // passes them in bind().
      s.append("\n  private ").append(name).append('(').append(params).append(") {\n").append(assigns).append("  }\n\n");
      s.append("  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
      if (merge) {
        // A merge layout must be inflated into an existing parent, which then becomes the
        // binding's root.
        s.append("  public static ").append(name).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n")
            .append("    if (parent == null) throw new NullPointerException(\"parent\");\n")
            .append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n")
            .append("    return bind(parent);\n  }\n\n");
      } else {
        s.append("  public static ").append(name).append(" inflate(LayoutInflater inflater) {\n")
            .append("    return inflate(inflater, null, false);\n  }\n\n");
        // The view is always inflated detached and only added to the parent afterwards, which
        // makes attachToParent true with a null parent fail at addView.
        s.append("  public static ").append(name).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
            .append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
            .append("    if (attachToParent) parent.addView(root);\n")
            .append("    return bind(root);\n  }\n\n");
      }
      // id is declared once and reused, so the missing() message names whichever lookup failed.
      s.append("  public static ").append(name).append(" bind(View rootView) {\n    int id;\n").append(finds)
          .append("    return new ").append(name).append('(').append(args).append(");\n  }\n\n");
      s.append("  private static NullPointerException missing(View rootView, int id) {\n")
          .append("    return new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));\n  }\n}\n");
      Path file = out.resolve(pkg.replace('.', '/')).resolve(name + ".java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, s);
    }
  }

  static final String ANDROID = "http://schemas.android.com/apk/res/android";

  /**
   * Walks the layout depth-first, in document order. The first view with a given field name wins,
   * and later duplicates are dropped.
   */
  static void collectViews(org.w3c.dom.Element e, List<String[]> fields, String pkg) {
    String idAttr = e.getAttributeNS(ANDROID, "id");
    // matches() requires the whole attribute to be an id reference. Other attribute values produce
    // no field.
    Matcher id = Pattern.compile("@\\+?id/(\\w+)").matcher(idAttr);
    boolean isRoot = e.getParentNode() instanceof org.w3c.dom.Document;
    // fragment and merge tags never get fields, even with an id, but their children are still
    // walked.
    if (id.matches() && !e.getTagName().equals("fragment") && !e.getTagName().equals("merge")) {
      String field = camel(id.group(1));
      if (fields.stream().noneMatch(f -> f[1].equals(field))) {
        if (e.getTagName().equals("include")) {
          String included = e.getAttribute("layout").replaceAll("@layout/", "");
          // For example, layout="@layout/item_row" gives the type PKG.ItemRowBinding, because the
          // leading underscore capitalises the first letter.
          String type = pkg + "." + camel("_" + included) + "Binding";
          fields.add(new String[] {type, field, id.group(1), "include"});
        } else {
          fields.add(new String[] {viewClass(e), field, id.group(1), isRoot ? "root" : "view"});
        }
      }
    }
    // Views inside an included layout belong to its own binding, so the walk stops here.
    if (e.getTagName().equals("include")) return;
    for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof org.w3c.dom.Element child) collectViews(child, fields, pkg);
    }
  }

  static String viewClass(org.w3c.dom.Element e) {
    // A <view class="..."> tag uses its class attribute. A dotted tag is already fully qualified.
    String tag = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
    if (tag.contains(".")) return tag;
    return switch (tag) {
      // Only these four bare names live in android.view and WebView in android.webkit. Every other
      // bare tag, such as TextView, is taken from android.widget.
      case "View", "ViewStub", "SurfaceView", "TextureView" -> "android.view." + tag;
      case "WebView" -> "android.webkit." + tag;
      default -> "android.widget." + tag;
    };
  }

  /**
   * Each underscore capitalises the next character and is dropped: login_button becomes
   * loginButton and _item_row becomes ItemRow. A trailing underscore leaves nothing.
   */
  static String camel(String snake) {
    StringBuilder b = new StringBuilder();
    boolean up = false;
    for (char c : snake.toCharArray()) {
      if (c == '_') { up = true; continue; }
      b.append(up ? Character.toUpperCase(c) : c);
      up = false;
    }
    return b.toString();
  }
}
