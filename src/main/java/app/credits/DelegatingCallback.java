/*
 * Bundles five unrelated callbacks into one class holding an untyped target and an int. apply
 * passes the first blob column of a cursor row and the int to the target's m method; perform moves
 * a SideSheetBehavior to a state; get rejects a mutation batch in a LocalDocumentStore and returns
 * the recomputed documents; onFailure adds an amount back to a CreditsStore's stored seed bank;
 * then resolves a token task for a TokenProvider. Each method casts target to its own type, so an
 * instance only works through the interface whose target type it was built with, and any other
 * call fails with ClassCastException.
 */
package app.credits;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.WeakHashMap;

import actions.ViewCommand;

import auth.TokenProvider;

import batches.MutationBatchRecord;

import kotlin.jvm.internal.Intrinsics;

import compat.SettleRunnable;

import store.DocumentsView;
import store.LocalDocumentStore;

import support.TokenResult;

import util.DebugLogger;
import util.ValueFunction;
import util.ValueSupplier;

import views.LayoutState;
import views.ViewAnimators;

import wrappers.RemoteObjectWrapper;

/**
 * One callback object used for several unrelated interfaces; each method casts {@code target}
 * to the type it works on and uses {@code value} as its number argument.
 */
public final class DelegatingCallback implements ValueFunction, ValueSupplier, Continuation, OnFailureListener, ViewCommand {
    public final Object target;
    /**
     * Means a different thing per method: the argument to m in apply, the requested sheet state in
     * perform, a batch id in get, an amount to refund in onFailure, and a counter to compare with
     * tokenCounter in then.
     */
    public final int value;

    public DelegatingCallback(Object obj, int i) {
        this.target = obj;
        this.value = i;
    }

    @Override
    public final Object apply(Object obj) {
        androidx.appcompat.widget.r_2 decoder = (androidx.appcompat.widget.r_2) this.target;
        Cursor cursor = (Cursor) obj;
        decoder.getClass();
        // Only column 0 of the current row is read, so the cursor must already be positioned on a
        // row.
        return decoder.m(cursor.getBlob(0), this.value);
    }

    @Override
    public final boolean perform(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        sideSheetBehavior.getClass();
        String str = "SETTLING";
        String str2 = "DRAGGING";
        int i = this.value;
        // States 1 and 2 are rejected; for example, value 2 throws IllegalArgumentException with
        // "STATE_SETTLING should not be set externally."
        if (i == 1 || i == 2) {
            StringBuilder sb = new StringBuilder("STATE_");
            if (i != 1) {
                str2 = str;
            }
            throw new IllegalArgumentException(RemoteObjectWrapper.appendAll(sb, str2, " should not be set externally."));
        }
        Reference viewReference = sideSheetBehavior.o;
        // With no referenced view, or one already collected, the value goes straight to r without
        // a settle runnable.
        if (viewReference == null || viewReference.get() == null) {
            sideSheetBehavior.r(i);
        } else {
            View view2 = (View) sideSheetBehavior.o.get();
            SettleRunnable settleRunnable = new SettleRunnable(sideSheetBehavior, i, 1);
            ViewParent parent = view2.getParent();
            // Waits for the pending layout pass before settling, if one is pending.
            boolean z = parent != null && parent.isLayoutRequested();
            WeakHashMap weakHashMap = ViewAnimators.animatorMap;
            // The runnable is posted only when a layout is pending and the view was already laid
            // out; in every other case it runs synchronously here.
            if (z && LayoutState.isLaidOut(view2)) {
                view2.post(settleRunnable);
            } else {
                settleRunnable.run();
            }
        }
        // Reports the command as handled whenever the state check above did not throw.
        return true;
    }

    @Override
    public final Object get() {
        LocalDocumentStore store = (LocalDocumentStore) this.target;
        MutationBatchRecord batch = store.mutationQueue.lookupBatch(this.value);
        o8_2.Y(batch != null, "Attempt to reject nonexistent batch!");
        // The batch is removed and the queue checked, then its overlays are dropped, and only then
        // are overlays for its keys recalculated from the remote documents, so the returned
        // documents no longer include this batch's mutations.
        store.mutationQueue.removeBatch(batch);
        store.mutationQueue.checkConsistency();
        store.overlayCache.removeOverlays(this.value);
        DocumentsView documentsView = store.documentsView;
        HashSet keys = batch.getKeys();
        documentsView.recalculateOverlays(documentsView.remoteDocuments.getAll(keys));
        return store.documentsView.getDocuments(batch.getKeys());
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.value;
        CreditsStore creditsStore = (CreditsStore) this.target;
        Intrinsics.checkNotNullParameter(creditsStore, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        // Adds the amount back to the stored seed bank when the request fails.
        SharedPreferences preferences = creditsStore.prefs;
        // A missing SeedBankKey counts as 0; for example, stored 5 and value 3 leave 8. apply()
        // writes asynchronously.
        preferences.edit().putLong("SeedBankKey", preferences.getLong("SeedBankKey", 0) + ((long) i)).apply();
    }

    @Override
    public final Object then(Task task) {
        TokenProvider tokenProvider = (TokenProvider) this.target;
        int i = this.value;
        synchronized (tokenProvider) {
            // When value no longer matches tokenCounter, this task's result is dropped and a fresh
            // getToken task is returned instead.
            if (i != tokenProvider.tokenCounter) {
                DebugLogger.debug("FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
                return tokenProvider.getToken();
            } else if (task.isSuccessful()) {
                // On success only the token string is passed on; a failed task is passed on as a
                // failed task carrying the same exception.
                return Tasks.forResult(((TokenResult) task.getResult()).token);
            } else {
                return Tasks.forException(task.getException());
            }
        }
    }
}
