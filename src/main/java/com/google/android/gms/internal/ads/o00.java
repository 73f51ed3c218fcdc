/*
 * Maps an ro0 input to a new v6.DialogDismissCallback built with the stored context. It copies the
 * input's B and C (as a string), plus b.a and c.f, into the callback's fields.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class o00 implements lv0 {
    public final Context a;
    public final bs b;
    public final bp0 c;

    public o00(Context context, bs bsValue, bp0 bp0Value) {
        this.a = context;
        this.b = bsValue;
        this.c = bp0Value;
    }

    @Override
    public final Object apply(Object obj) {
        ro0 input = (ro0) obj;
        v6.DialogDismissCallback guideBuilder = new v6.DialogDismissCallback(this.a);
        guideBuilder.c = input.B;
        guideBuilder.f = input.C.toString();
        guideBuilder.e = this.b.a;
        guideBuilder.d = this.c.f;
        return guideBuilder;
    }
}
