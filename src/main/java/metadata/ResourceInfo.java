/*
 * Holds a resource's required name and optional label, description and URL; only the name and URL
 * have getters.
 */
package metadata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResourceInfo {
  private final String name;
  private final String label;
  private final String description;
  private final String url;

  public ResourceInfo(@NonNull String name, @Nullable String label, @Nullable String description, @Nullable String url) {
    this.name = name;
    this.label = label;
    this.description = description;
    this.url = url;
  }

  @NonNull
  public String getName() { return name; }

  @Nullable
  public String getUrl() { return url; }
}
