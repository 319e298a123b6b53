#!/usr/bin/env python3
"""Recomputes app/pom.xml's list of files not yet compiled: starts from none, compiles, leaves out each file
javac, kotlinc or kapt (Dagger) reports an error in, and repeats until the rest compiles; then writes the list back grouped
by folder, each group with the missing names its files wait for. Run from the repo root after
`mvn -o -q -pl libs,test-libs process-resources` (libs/target/aar must exist): python3 tools/sweep_excludes.py
"""
import collections, json, os, re, shutil, subprocess, sys

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
POM = os.path.join(ROOT, 'app/pom.xml')
SRC = os.path.join(ROOT, 'src/main/java')
COPY = os.path.join(ROOT, 'app/target/src-main/')
START, END = '<!--EXCLUDES-->', '<!--/EXCLUDES-->'
INDENT = ' ' * 20

def write_list(lines):
    pom = open(POM).read()
    i, j = pom.index(START) + len(START), pom.index(END)
    pom = pom[:i] + ''.join('\n' + INDENT + line for line in lines) + '\n' + INDENT + pom[j:]
    open(POM, 'w').write(pom)

def sweep():
    excluded, reasons = set(), {}
    binding_error = re.compile(r'\[ERROR\] ' + re.escape(os.path.join(ROOT, 'app/target/android/viewbinding/')) + r'([^:\[]+)\.java[:\[]\S* (.*)')
    stub_error = re.compile(r'\[ERROR\] ' + re.escape(os.path.join(ROOT, 'app/target/')) + r'(?:generated-sources/)?kaptStubs/compile/([^:\[]+)\.java[:\[]\S* (.*)')
    trace_error = re.compile(r'\[ERROR\] +=> element \((?:CLASS|INTERFACE|ENUM|ANNOTATION_TYPE|RECORD)\): ([\w.$]+)')
    error = re.compile(r'\[ERROR\] (?:file://)?' + re.escape(COPY) + r'([^:\[]+\.(?:kt|java))[:\[]\S* (.*)')
    while True:
        write_list('<exclude>%s</exclude>' % f for f in sorted(excluded))
        # Classes left from an earlier build would let a file compile against a class now left out.
        shutil.rmtree(os.path.join(ROOT, 'app/target/classes'), ignore_errors=True)
        # Kotlin errors first, without kapt (its stub generation can crash on failing Kotlin files); once the
        # Kotlin files compile, again with kapt, whose javac and Dagger report the Java files' errors.
        run = subprocess.run(['mvn', '-o', '-B', '-pl', 'libs,stubs,app', '-Dkapt.phase=none', 'compile'], cwd=ROOT, capture_output=True, text=True)
        if not any(m.group(1).endswith('.kt') for m in error.finditer(run.stdout)):
            shutil.rmtree(os.path.join(ROOT, 'app/target/classes'), ignore_errors=True)
            run = subprocess.run(['mvn', '-o', '-B', '-pl', 'libs,stubs,app', 'compile'], cwd=ROOT, capture_output=True, text=True)
        bad = {}
        for m in error.finditer(run.stdout):
            bad.setdefault(m.group(1), []).append(m.group(2))
        # Dagger reports a Kotlin file's errors at kapt's Java stub of it.
        for m in stub_error.finditer(run.stdout):
            kt = m.group(1) + '.kt'
            if os.path.exists(os.path.join(SRC, kt)):
                bad.setdefault(kt, []).append(m.group(2))
        # Dagger names the type it could not process in its dependency trace, without a file.
        for m in trace_error.finditer(run.stdout):
            parts = m.group(1).split('.')
            for i in range(len(parts), 0, -1):
                found = [f for f in ('/'.join(parts[:i]) + e for e in ('.java', '.kt')) if os.path.exists(os.path.join(SRC, f))]
                if found:
                    bad.setdefault(found[0], []).append('Dagger could not process ' + m.group(1))
                    break
        # An error in a generated view binding leaves out the files that import it (it is made for them alone).
        for m in binding_error.finditer(run.stdout):
            imported = re.compile(r'^import\s+' + re.escape(m.group(1).replace('/', '.')) + r'\b', re.M)
            for f in sources():
                if imported.search(open(os.path.join(SRC, f), encoding='utf-8', errors='replace').read()):
                    bad.setdefault(f, []).append(m.group(2))
        print('compiled with %d left out: %s' % (len(excluded), 'ok' if run.returncode == 0 else '%d more fail' % len(set(bad) - excluded)), flush=True)
        if run.returncode == 0:
            return excluded, reasons
        if not set(bad) - excluded:
            sys.exit(run.stdout[-4000:])
        for f, msgs in bad.items():
            if f not in excluded:
                reasons[f] = msgs
        excluded |= set(bad)

def sources():
    files = set()
    for d, _, fs in os.walk(SRC):
        files.update(os.path.relpath(os.path.join(d, f), SRC) for f in fs if f.endswith(('.kt', '.java')))
    return files

def grouped(excluded, reasons):
    files = sources()
    patterns = set()
    for f in excluded:
        parts = f.split('/')
        for i in range(1, len(parts)):  # the shortest folder all of whose files are left out
            folder = '/'.join(parts[:i]) + '/'
            if all(g in excluded for g in files if g.startswith(folder)):
                patterns.add(folder + '**')
                break
        else:
            patterns.add(f)
    groups = collections.OrderedDict()
    for p in sorted(patterns):
        parts = p.split('/')
        depth = 3 if parts[0] in ('com', 'src') else 2
        groups.setdefault('/'.join(parts[:depth]) if len(parts) > depth else '/'.join(parts[:-1]) or parts[0], []).append(p)
    lines = []
    for key, pats in groups.items():
        names = collections.Counter()
        for f in excluded:
            if any(f == p or (p.endswith('**') and f.startswith(p[:-2])) for p in pats):
                found = set()
                for msg in reasons.get(f, []):
                    m = re.search(r"Unresolved reference '([A-Z]\w*)'", msg) or re.search(r'symbol:\s+class (\w+)', msg)
                    if m:
                        found.add(m.group(1))
                names.update(found)
        why = 'wait for classes that are missing or not yet compiled'
        top = [n for n, _ in names.most_common(6)]
        lines.append('<!-- %s: %s%s -->' % (key, why, ': ' + ', '.join(top) if top else ''))
        lines += ['<exclude>%s</exclude>' % p for p in pats]
    return lines

excluded, reasons = sweep()
write_list(grouped(excluded, reasons))
print('%d files left out' % len(excluded))
