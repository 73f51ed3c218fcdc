/*
 * Stores five untyped slots whose meaning depends on an integer kind picked by the constructor,
 * and gathers unrelated helpers that read those slots through casts. The build methods check
 * required slots and assemble a value from them; the target methods keep per-target state,
 * document changes and document data in the maps of the kind-17 layout; addToSetAndNotify feeds
 * three sets and fires a callback; fetchToken caches token tasks in the kind-8 layout; onComplete
 * settles a completion source from an integrity-token task. A method only works on a holder whose
 * slots hold the types it casts to, otherwise a ClassCastException results.
 */
package focus;

import aa.f1_2;
import aa.g0_2;
import aa.k0_2;
import aa.k1_2;
import aa.l1_2;
import aa.m1_2;
import aa.n0_2;
import aa.s1_2;

import android.accounts.Account;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.o0_2;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.internal.measurement.e6_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import j1.x0_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ld.c0_2;

import sa.y0_2;

import app.ui.util.b0_2;

import wa.d0_2;
import wa.l0_2;

/**
 * 多用途的状态容器，各字段的含义由 kind 决定。
 */
public final class MultiStateHolder implements com.google.android.gms.internal.firebase_auth_api.u_2, OnCompleteListener {
    /**
     * Selects the slot layout; toString prints a slot summary only for kind 16.
     */
    public int kind;
    /**
     * Which object sits in each slot is set by the constructor's assignments, so check the kind
     * before trusting a cast.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    /**
     * Kind 4 presets fifth to g8.a_2.a, the type buildClientSettings casts fifth to; kind 6 nulls
     * every slot, matching Java's defaults, and any other kind leaves all slots null.
     */
    public MultiStateHolder(int kind) {
        this.kind = kind;
        if (kind != 4) {
            if (kind != 6) {
                return;
            }
            this.first = null;
            this.second = null;
            this.third = null;
            this.fourth = null;
            this.fifth = null;
            return;
        }
        this.fifth = g8.a_2.a;
    }

    /**
     * Kind 0 layout read by addToSetAndNotify: first is invoked with fifth, second to fourth start
     * as three empty insertion-ordered sets, and fifth is a b0_2 built from this holder and 6.
     */
    public MultiStateHolder(androidx.compose.ui.platform.r_2 changeListener) {
        this.kind = 0;
        this.first = changeListener;
        this.second = new LinkedHashSet<>();
        this.third = new LinkedHashSet<>();
        this.fourth = new LinkedHashSet<>();
        this.fifth = new b0_2(this, 6);
    }

    /**
     * Kind 16 layout printed by toString; resolved goes to second, breaking argument order, while
     * matches, mismatchedSnapshot and documents fill third to fifth.
     */
    public MultiStateHolder(final ta.s_2 derivedProgress, final Map matches, final Map mismatchedSnapshot, final Map documents, final Set resolved) {
        this.kind = 16;
        this.first = derivedProgress;
        this.third = matches;
        this.fourth = mismatchedSnapshot;
        this.fifth = documents;
        this.second = resolved;
    }

    /**
     * Kind 5 layout: first is the listener zza forwards to; the rest are stored out of parameter
     * order, with executor in fourth and fields in fifth.
     */
    public MultiStateHolder(final x0_2 executor, final p5.r_2 fields, final com.google.android.gms.internal.firebase_auth_api.e_2 request, final com.google.android.gms.internal.firebase_auth_api.u_2 listener, final o0_2 supportObserver) {
        this.kind = 5;
        this.fifth = fields;
        this.first = listener;
        this.second = request;
        this.third = supportObserver;
        this.fourth = executor;
    }

    /**
     * Kind 17 layout for the target methods: first must also be a wa.y_2 for their casts, second
     * maps target id to d0_2 state, third maps document key to data, and fourth maps document key
     * to the ids that touched it.
     */
    public MultiStateHolder(l0_2 targetProvider) {
        this.kind = 17;
        this.second = new HashMap<>();
        this.third = new HashMap<>();
        this.fourth = new HashMap<>();
        this.fifth = new HashMap<>();
        this.first = targetProvider;
    }

    /**
     * Kind 8 layout for fetchToken: first caches token Tasks by tag, fourth supplies the tenant id
     * and API client, fifth holds a y7.j_2 built from 2 and 0, and second stays null.
     */
    public MultiStateHolder(k9.h_2 provider, FirebaseAuth auth) {
        this.kind = 8;
        y7.j_2 backoff = new y7.j_2(2, 0);
        this.first = new HashMap<>();
        this.third = provider;
        this.fourth = auth;
        this.fifth = backoff;
    }

    /**
     * Kind 20 layout: one delegate fills both third and fourth, and the p4.p_2 that receives this
     * holder is created last, after the other slots are set.
     */
    public MultiStateHolder(wd.a_2 components, wd.g_2 typeParameterResolver, kc.d_2 delegateForDefaultTypeQualifiers) {
        this.kind = 20;
        r9.x_2.o(components, "components");
        r9.x_2.o(typeParameterResolver, "typeParameterResolver");
        r9.x_2.o(delegateForDefaultTypeQualifiers, "delegateForDefaultTypeQualifiers");
        this.first = components;
        this.second = typeParameterResolver;
        this.third = delegateForDefaultTypeQualifiers;
        this.fourth = delegateForDefaultTypeQualifiers;
        this.fifth = new p4.p_2(this, typeParameterResolver);
    }

    /**
     * Kind 10 copies parts a to e of an existing g0_2 into the slots in the order buildEvent reads
     * them; the int argument is ignored.
     */
    public MultiStateHolder(g0_2 event, int unused) {
        this.kind = 10;
        this.first = event.a;
        this.second = event.b;
        this.third = event.c;
        this.fourth = event.d;
        this.fifth = event.e;
    }

    public MultiStateHolder(g0_2 event) {
        this(event, 0);
    }

    /**
     * Stores the kind and every slot exactly as given, with no checks.
     */
    public MultiStateHolder(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Forwards to the listener in first, so it needs a holder whose first is a u_2, as in the
     * kind-5 layout.
     */
    @Override
    public final void zza(final String s) {
        ((com.google.android.gms.internal.firebase_auth_api.u_2) this.first).zza(s);
    }

    @Override
    public final void zzb(final Object o) {
        a2.a_2.q((com.google.android.gms.internal.firebase_auth_api.m_2) o);
        throw null;
    }

    /**
     * Requires first to fourth; fifth may be null. Each missing slot appends its name, e.g. with
     * first and second null the message is "Missing required properties: timestamp type". Slots
     * are cast to Long, String, k1_2, l1_2 and m1_2.
     */
    public final g0_2 buildEvent() {
        String missing;
        if (first == null) {
            missing = " timestamp";
        } else {
            missing = "";
        }
        if (second == null) {
            missing = missing.concat(" type");
        }
        if (third == null) {
            missing = e6_2.h(missing, " app");
        }
        if (fourth == null) {
            missing = e6_2.h(missing, " device");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new g0_2((Long) first, (String) second, (k1_2) third, (l1_2) fourth, (m1_2) fifth);
    }

    /**
     * Requires first, third and fifth; second and fourth may be null. With only third missing,
     * missing goes from "" to " frames", giving "Missing required properties: frames".
     */
    public final k0_2 buildException() {
        String missing;
        if (first == null) {
            missing = " type";
        } else {
            missing = "";
        }
        if (third == null) {
            missing = missing.concat(" frames");
        }
        if (fifth == null) {
            missing = e6_2.h(missing, " overflowCount");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new k0_2((String) first, (String) second, (s1_2) third, (f1_2) fourth, (Integer) fifth);
    }

    /**
     * Requires first, second, fourth and fifth; third may be null. With only first missing the
     * message is "Missing required properties: pc".
     */
    public final n0_2 buildFrame() {
        String missing;
        if (first == null) {
            missing = " pc";
        } else {
            missing = "";
        }
        if (second == null) {
            missing = missing.concat(" symbol");
        }
        if (fourth == null) {
            missing = e6_2.h(missing, " offset");
        }
        if (fifth == null) {
            missing = e6_2.h(missing, " importance");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new n0_2((Long) first, (String) second, (String) third, (Long) fourth, (Integer) fifth);
    }

    /**
     * No checks here: any slot may be null, and the casts expect an Account, an s.b_2, two Strings
     * and a g8.a_2, matching the kind-4 preset for fifth.
     */
    public final m7.f_2 buildClientSettings() {
        return new m7.f_2((Account) first, (s.b_2) second, (String) third, (String) fourth, (g8.a_2) fifth);
    }

    /**
     * Creates and stores an empty d0_2 on first use so later calls share one instance; n is boxed
     * to Integer as the map key.
     */
    public final d0_2 getOrCreateTargetState(final int n) {
        d0_2 targetState = (d0_2) ((Map) second).get(n);
        if (targetState == null) {
            targetState = new d0_2();
            ((Map) second).put(n, targetState);
        }
        return targetState;
    }

    public final c0_2 getTypeQualifiers() {
        return ((wd.a_2) first).o;
    }

    public final ze.t_2 getSettings() {
        return ((wd.a_2) first).a;
    }

    /**
     * True only when getTargetForId finds a target, so an id whose state has a nonzero a counts as
     * absent.
     */
    public final boolean hasTarget(final int n) {
        return this.getTargetForId(n) != null;
    }


    /**
     * A recorded state with a nonzero a hides the target and returns null; with no state or a
     * equal to 0 the target comes from first's d map, which yields null for ids it lacks.
     */
    public final y0_2 getTargetForId(final int n) {
        final d0_2 targetState = (d0_2) ((Map) second).get(n);
        if (targetState != null && targetState.a != 0) {
            return null;
        }
        return (y0_2) ((wa.y_2) (l0_2) first).d.get(Integer.valueOf(n));
    }


    /**
     * Does nothing for ids hasTarget rejects. Otherwise sets the state's c flag and, if
     * first.a.j(n) already holds the key, records it as REMOVED in state.b, or else drops any
     * pending entry for it. The id then joins the key's set in fourth, and non-null data replaces
     * the key's entry in third, so a null argument keeps earlier data.
     */
    public final void updateChange(final int n, final ta.i_2 documentKey, final ta.p_2 documentData) {
        if (!this.hasTarget(n)) {
            return;
        }
        final d0_2 orCreateTargetState = this.getOrCreateTargetState(n);
        boolean contains = ((wa.y_2) (l0_2) first).a.j(n).contains(documentKey);
        HashMap changes = orCreateTargetState.b;
        if (contains) {
            final qa.i_2 v = qa.i_2.REMOVED;
            orCreateTargetState.c = true;
            changes.put(documentKey, v);
        }
        else {
            orCreateTargetState.c = true;
            changes.remove(documentKey);
        }
        Set set;
        // The id set for a key is created on its first touch; repeated ids collapse in the set.
        if ((set = (Set) ((Map) fourth).get(documentKey)) == null) {
            set = new HashSet<>();
            ((Map) fourth).put(documentKey, set);
        }
        set.add(n);
        if (documentData != null) {
            ((Map) third).put(documentKey, documentData);
        }
    }


    /**
     * Passes o8_2.Y a condition with its message: a state for n must already exist with a equal to
     * 0. The state is then swapped for a new d0_2, dropping pending changes, and every key from
     * first.a.j(n) is replayed through updateChange with null data, leaving stored data in third
     * as it was.
     */
    public final void resetTarget(final int n) {
        boolean b = true;
        if (((Map) second).get(n) == null || ((d0_2) ((Map) second).get(n)).a != 0) {
            b = false;
        }
        o8_2.Y(b, "Should only reset active targets");
        ((Map) second).put(n, new d0_2());
        final ga.e_2 cursor = (ga.e_2) ((wa.y_2) (l0_2) first).a.j(n).iterator();
        while (cursor.hasNext()) {
            this.updateChange(n, (ta.i_2) cursor.next(), null);
        }
    }


    /**
     * Returns early for an object already present. The size sum is 1 only when all three sets were
     * empty before this add: starting empty, adding to second gives 1 and fires, a further add
     * gives 2 and does not, so it fires again only after all three empty out.
     */
    public final void addToSetAndNotify(final Set set, final Object o) {
        if (set.contains(o)) {
            return;
        }
        set.add(o);
        // 三个集合中首次出现待处理项时请求应用变更
        if (((Set) second).size() + ((Set) third).size() + ((Set) fourth).size() == 1) {
            ((vc.k_2) first).invoke((vc.a_2) fifth);
        }
    }


    /**
     * Whatever r9.x_2.c0 returns, key ends equal to tag, replaced by "*" when c0 is true, so both
     * cache lookups use the same key. A new task is built from auth.k and auth.e, and continued
     * with a p4.e_2 holding this holder and the key, only when forceRefresh is true or the cache
     * misses. A null forceRefresh throws NullPointerException on unboxing. Cached or new, the task
     * is continued with an a9.b_2 carrying recaptchaAction.
     */
    public final Task fetchToken(String tag, final Boolean forceRefresh, final RecaptchaAction recaptchaAction) {
        boolean emptyTag = r9.x_2.c0(tag);
        String key = "*";
        if (emptyTag) {
            tag = "*";
        }
        Task task = (Task) ((Map) first).get(tag);
        if (forceRefresh || task == null) {
            if (!r9.x_2.c0(tag)) {
                key = tag;
            }
            if (forceRefresh || (task = (Task) ((Map) first).get(key)) == null) {
                FirebaseAuth auth = (FirebaseAuth) fourth;
                String tenantId = auth.k;
                com.google.android.gms.internal.firebase_auth_api.c_2 api = auth.e;
                task = api.b(new com.google.android.gms.internal.firebase_auth_api.b_2(tenantId))
                        .continueWithTask(new p4.e_2(this, key, 23));
            }
        }
        return task.continueWithTask(new a9.b_2(4, recaptchaAction));
    }

    /**
     * Reads the layout second = completion source, third = auth, fourth = r9.t_2 params, fifth =
     * Activity. isSuccessful is tested first because getResult throws on a failed task. A
     * non-empty token completes source with an r9.u_2 of null and the token; a failure, null
     * result or empty token is logged under tag "v" with any exception message, and source goes to
     * r9.v_2.c with auth, params and activity.
     */
    @Override
    public final void onComplete(final Task task) {
        TaskCompletionSource source = (TaskCompletionSource) second;
        FirebaseAuth auth = (FirebaseAuth) third;
        r9.t_2 params = (r9.t_2) fourth;
        Activity activity = (Activity) fifth;
        if (task.isSuccessful() && task.getResult() != null && !TextUtils.isEmpty(((IntegrityTokenResponse) task.getResult()).token())) {
            source.setResult(new r9.u_2(null, ((IntegrityTokenResponse) task.getResult()).token()));
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("Play Integrity Token fetch failed, falling back to Recaptcha");
        sb.append((task.getException() == null) ? "" : task.getException().getMessage());
        Log.e("v", sb.toString());
        r9.v_2.c(auth, params, activity, source);
    }

    /**
     * Only kind 16 prints its slots, labelled in the order first, third, fourth, fifth, second;
     * every other kind uses Object's default.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 16:
                return "RemoteEvent{snapshotVersion=" + this.first + ", targetChanges=" + this.third + ", targetMismatches=" + this.fourth + ", documentUpdates=" + this.fifth + ", resolvedLimboDocuments=" + this.second + '}';
        }
    }
}
