/*
 * An immutable holder of a string and five component objects, with equality defined over all six
 * fields.
 */
package com.google.android.gms.internal.ads;

public final class ll {
    public final String a;
    public final ni b;
    public final kg c;
    public final so d;
    public final rb_2 e;
    public final uj f;

    static {
        new android.support.v4.media.d_2(3).e();
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ll)) {
            return false;
        }
        ll other = (ll) obj;
        return es0.b(this.a, other.a) && this.e.equals(other.e) && es0.b(this.b, other.b) && es0.b(this.c, other.c) && es0.b(this.d, other.d) && es0.b(this.f, other.f);
    }

    @Override
    public final int hashCode() {
        ni optionalComponent = this.b;
        // Combines a, b, c, e and d with multiplier 31, then multiplies once more by 31; a null b
        // adds 0, and f does not contribute.
        return ((((((((this.a.hashCode() * 31) + (optionalComponent != null ? optionalComponent.b() : 0)) * 31) + this.c.hashCode()) * 31) + this.e.hashCode()) * 31) + this.d.hashCode()) * 31;
    }

    /**
     * Arguments are stored under field letters that differ from their order: the second goes to e
     * and the third to b.
     */
    public ll(String str, rb_2 component, ni optionalComponent, kg firstComponent, so secondComponent, uj extraComponent) {
        this.a = str;
        this.b = optionalComponent;
        this.c = firstComponent;
        this.d = secondComponent;
        this.e = component;
        this.f = extraComponent;
    }
}
