// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.captions;

import java.util.Objects;

import media.CaptionKind;

/**
 * One caption track: f() its file URL, g() its kind, h() its label, i() whether it is the default.
 * Built with Caption.b; equal when all four are equal.
 */
public class Caption {
    private final String file;
    private final CaptionKind kind;
    private final String label;
    private final boolean isDefault;

    private Caption(b builder) {
        this.file = builder.file;
        this.kind = builder.kind;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
    }

    public String f() {
        return file;
    }

    public CaptionKind g() {
        return kind;
    }

    public String h() {
        return label;
    }

    public boolean i() {
        return isDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Caption)) {
            return false;
        }
        Caption other = (Caption) o;
        return isDefault == other.isDefault && kind == other.kind && Objects.equals(file, other.file)
                && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, kind, label, isDefault);
    }

    /** Builder: f(file), g(isDefault), h(kind), i(label), c() builds. */
    public static class b {
        private String file;
        private CaptionKind kind = CaptionKind.CAPTIONS;
        private String label;
        private boolean isDefault;

        public b() {
        }

        public b(Caption caption) {
            this.file = caption.file;
            this.kind = caption.kind;
            this.label = caption.label;
            this.isDefault = caption.isDefault;
        }

        public b f(String file) {
            this.file = file;
            return this;
        }

        public b g(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public b h(CaptionKind kind) {
            this.kind = kind;
            return this;
        }

        public b i(String label) {
            this.label = label;
            return this;
        }

        public Caption c() {
            return new Caption(this);
        }
    }
}
