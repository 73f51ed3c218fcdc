/*
 * Bundles many unrelated one-argument callbacks behind a single UnaryFunction: the integer kind
 * picks a branch in invoke(Object), and owner and arg are the two captured objects that branch
 * casts and works on. Some kinds pass through helper methods (applySemantics, placeChildren,
 * invoke(Throwable), runStatement) that switch on kind again to choose between variants. Branches
 * cover UI work such as semantics, child placement, scrolling, interaction tracking and lazy
 * lists, plus font resolution and caching, an egg purchase paid for in seeds, and class, member
 * and type-argument lookup for a descriptor resolver. Several branches take the owner's lock
 * before they touch shared lists or state. A branch returns Unit.INSTANCE when it acts only by
 * side effect, or else a computed value, which is null when nothing is found.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import checks.ArgChecks;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.premium.PremiumActivity;
import com.google.android.gms.internal.ads.pk;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.tasks.Task;

import core.Unit;

import app.credits.CreditsStore;
import app.credits.EggProgressUpdater;

import functions.UnaryFunction;

import gestures.DeltaAccumulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import lambdas.Lambda;

import app.account.listeners.FunctionSuccessListener;

import lists.RemoteObjectWrapper;

import lookup.SegmentLookup;

import runtime.RecomposeLoop;

/**
 * Several one-argument callbacks merged into one class; {@code kind} selects which one runs.
 */
public final class DispatchCallback extends Lambda implements UnaryFunction {
    /**
     * Chooses the branch in every dispatching method; kinds not listed in invoke(Object) reach its
     * default branch, the enum-entry lookup.
     */
    public final int kind;
    /**
     * First captured object; its type depends on kind, and each branch casts it, so a kind paired
     * with the wrong owner type fails with ClassCastException.
     */
    public final Object owner;
    /**
     * Second captured object, cast per kind like owner; for some kinds it may be null, which those
     * branches check before use.
     */
    public final Object arg;

    /**
     * Used by kind 10 when a wait ends: removes the captured waiter from the registry's listener
     * list.
     */
    private final void unregister() {
        lazylayout.ListenerRegistry registry = (lazylayout.ListenerRegistry) this.owner;
        Object lock = registry.lock;
        coroutines.PendingWaiter waiter = (coroutines.PendingWaiter) this.arg;
        // The removal runs under the registry's own lock, so it cannot interleave with other code
        // that takes that lock around the list.
        synchronized (lock) {
            ((List) registry.listeners).remove(waiter);
        }
    }

    /**
     * Used by kind 11 and any other kind reaching the default of invoke(Throwable): records the
     * close cause on the loop and moves its state to ShutDown.
     */
    private final void markShutDown(Throwable cause) {
        RecomposeLoop loop = (RecomposeLoop) this.owner;
        Object lock = loop.lock;
        Throwable closeCause = (Throwable) this.arg;
        // Cause handling and the state change happen under the loop's lock, so closeCause is set
        // before ShutDown becomes visible to code that also takes that lock.
        synchronized (lock) {
            // When closeCause is null the incoming cause is ignored entirely, and closeCause is
            // stored as null.
            if (closeCause != null) {
                // A cancellation is dropped rather than recorded; for example, closeCause
                // IOException with cause CancellationException leaves the IOException with nothing
                // suppressed.
                if (cause != null && cause instanceof CancellationException) {
                    cause = null;
                }
                // Any other non-null cause is attached to closeCause as a suppressed exception, so
                // both failures stay reachable from the stored cause.
                if (cause != null) {
                    ArgChecks.addSuppressed(closeCause, cause);
                }
            }
            loop.closeCause = closeCause;
            loop.stateFlow.setValue(runtime.RecomposeState.ShutDown);
        }
    }

    /**
     * Reached from kinds 19 and 20; kind 19 runs a statement whose SQL text is in owner and whose
     * bind arguments are in arg.
     */
    public final Object runStatement(sqlite.SqlDatabase db) {
        switch (this.kind) {
            // Runs the SQL with its argument array and returns null, since the caller needs no
            // value.
            case 19: {
                ArgChecks.checkParameter(db, "db");
                db.execSql((String) this.owner, (Object[]) this.arg);
                return null;
            }
            default: {
                ArgChecks.checkParameter(db, "db");
                room.DatabaseHook hook = (room.DatabaseHook) this.owner;
                hook.getClass();
                db.attach(null);
                hook.getClass();
                throw null;
            }
        }
    }

    /**
     * Reached from kinds 5 and 13 with the placement scope as receiver.
     */
    public final void placeChildren(placement.PlacementArea scope) {
        switch (this.kind) {
            // Places every child except last, then last itself, so last is always placed after the
            // others; for children [A, B, C] with last B the order is A, C, B.
            case 5: {
                ArgChecks.checkParameter(scope, "$this$invoke");
                List children = (List) this.owner;
                lazylayout.PlacedChild last = (lazylayout.PlacedChild) this.arg;
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    lazylayout.PlacedChild child = (lazylayout.PlacedChild) children.get(i);
                    if (child != last) {
                        child.place(scope);
                    }
                }
                // A null last means no child was held back, so all children are placed in list
                // order.
                if (last != null) {
                    last.place(scope);
                }
                return;
            }
            // Kind 13: places the single item in owner at offset (0, 0), passing the layer block
            // of the LayerNode in arg.
            default: {
                ArgChecks.checkParameter(scope, "$this$layout");
                placement.PlacementArea.placeDefault(scope, (placement.PlaceableItem) this.owner, 0, 0,
                        ((drawing.LayerNode) this.arg).layerBlock, 4);
                return;
            }
        }
    }

    /**
     * Reached from kinds 0 and 7 to fill in accessibility semantics for the receiver.
     */
    public final void applySemantics(semantics.SemanticsReceiver receiver) {
        switch (this.kind) {
            // Kind 0: publishes the selection flag derived from the state in owner and adds an
            // onClick action.
            case 0: {
                ArgChecks.checkParameter(receiver, "$this$semantics");
                selection.SelectionState state = (selection.SelectionState) this.owner;
                boolean selected = SelectionChecks.isSelected(state);
                semantics.SemanticsKeys.selected.setValue(receiver, semantics.SemanticsDelegates.properties[4], selected);
                // The click action wraps the handler from arg together with the same state, so a
                // click acts on the state whose selection was just reported.
                DeferredCallback onClick = new DeferredCallback((resolving.ClickHandler) this.arg, state);
                semantics.SemanticsKey clickKey = semantics.SemanticsActions.onClick;
                semantics.SemanticsAction action = new semantics.SemanticsAction(null, onClick);
                ((semantics.SemanticsConfig) receiver).set(clickKey, action);
                return;
            }
            // Kind 7: publishes the text held in owner and an action that reports the text layout
            // result.
            default: {
                ArgChecks.checkParameter(receiver, "$this$semantics");
                textmodel.AnnotatedText text = (textmodel.AnnotatedText) this.owner;
                ArgChecks.checkParameter(text, "value");
                semantics.SemanticsKey textKey = semantics.SemanticsKeys.text;
                // The text key receives a list produced from the single text value.
                List values = o8_2.h0(text);
                semantics.SemanticsConfig config = (semantics.SemanticsConfig) receiver;
                config.set(textKey, values);
                textfield.LayoutResultAction layoutAction =
                        new textfield.LayoutResultAction((textfield.TextController) this.arg, 1);
                config.set(semantics.SemanticsActions.layoutResult, new semantics.SemanticsAction(null, layoutAction));
                return;
            }
        }
    }

    /**
     * Completion handler used by kinds 2, 9, 10 and 11; only the default branch looks at the
     * cause.
     */
    public final void invoke(Throwable cause) {
        switch (this.kind) {
            // Kind 2: drops the queued request in arg from the owner's request list, whatever the
            // cause.
            case 2: {
                ((gestures.RequestQueue) this.owner).requests.remove((gestures.QueuedRequest) this.arg);
                return;
            }
            // Kind 9: removes the frame awaiter from the clock's awaiter list under the clock's
            // lock.
            case 9: {
                runtime.FrameClock clock = (runtime.FrameClock) this.owner;
                Object lock = clock.lock;
                lambdas.ObjectRef awaiterRef = (lambdas.ObjectRef) this.arg;
                synchronized (lock) {
                    List awaiters = clock.awaiters;
                    Object awaiter = awaiterRef.element;
                    // The awaiter is read through a reference cell; an unset cell is reported
                    // through throwUninitialized instead of the removal going ahead.
                    if (awaiter == null) {
                        ArgChecks.throwUninitialized("awaiter");
                        throw null;
                    }
                    awaiters.remove((runtime.FrameAwaiter) awaiter);
                }
                return;
            }
            // Kind 10: delegates to unregister.
            case 10: {
                this.unregister();
                return;
            }
            // Kind 11 and any other kind: records shutdown on the loop with the given cause.
            default: {
                this.markShutDown(cause);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object value) {
        Object result = null;
        switch (this.kind) {
            // Kinds 0 and 7 differ only inside applySemantics.
            case 0:
                this.applySemantics((semantics.SemanticsReceiver) value);
                return Unit.INSTANCE;
            // Kinds 2, 9, 10 and 11 all forward to invoke(Throwable), which switches on kind
            // again.
            case 2:
                this.invoke((Throwable) value);
                return Unit.INSTANCE;
            // Kind 3: dispatches a scroll delta through the ScrollingLogic in owner within the
            // scope in arg.
            case 3: {
                long offset = ((geometry.PackedOffset) value).packedValue;
                gestures.ScrollingLogic logic = (gestures.ScrollingLogic) this.owner;
                // When the direction is reversed, the delta is negated before dispatch and the
                // consumed amount negated after, so the caller always sees its own sign
                // convention; for example, (10, 0) is sent as (-10, 0), and a consumed (-4, 0)
                // comes back as (4, 0).
                long consumed = logic.dispatchScroll((gestures.ScrollScope) this.arg,
                        logic.reverseDirection ? geometry.PackedOffset.times(-1.0F, offset) : offset, 2);
                long adjusted = logic.reverseDirection ? geometry.PackedOffset.times(-1.0F, consumed) : consumed;
                return new geometry.PackedOffset(adjusted);
            }
            // Kind 4: value is converted to long but not otherwise used; the branch flushes the
            // accumulated delta to the callback in arg.
            case 4: {
                ((Number) value).longValue();
                DeltaAccumulator accumulator = (DeltaAccumulator) this.owner;
                // The pending delta is read and reset to zero before the callback runs, so each
                // accumulated amount is delivered once; a pending 3.5 is passed on and the
                // accumulator restarts at 0.
                float delta = accumulator.pendingDelta;
                accumulator.pendingDelta = 0.0F;
                ((UnaryFunction) this.arg).invoke(delta);
                return Unit.INSTANCE;
            }
            case 5:
                this.placeChildren((placement.PlacementArea) value);
                return Unit.INSTANCE;
            // Kind 6: runs as a disposable effect that records the interaction in arg on the
            // holder in owner.
            case 6: {
                ArgChecks.checkParameter((runtime.DisposableScope) value, "$this$DisposableEffect");
                interaction.InteractionHolder holder = (interaction.InteractionHolder) this.owner;
                collections.ObservableList interactions = ((interaction.InteractionHolderImpl) holder).interactions;
                interaction.Interaction item = (interaction.Interaction) this.arg;
                // The interaction is appended at once, and the returned DisposeAction keeps the
                // same holder and item for when the effect is disposed.
                interactions.append(item);
                return new effects.DisposeAction(1, holder, item);
            }
            case 7:
                this.applySemantics((semantics.SemanticsReceiver) value);
                return Unit.INSTANCE;
            case 9:
                this.invoke((Throwable) value);
                return Unit.INSTANCE;
            case 10:
                this.invoke((Throwable) value);
                return Unit.INSTANCE;
            case 11:
                this.invoke((Throwable) value);
                return Unit.INSTANCE;
            // Kind 12: reports value as read to the composition in owner, and also adds it to the
            // optional identity set in arg.
            case 12: {
                ArgChecks.checkParameter(value, "value");
                ((runtime.CompositionImpl) (runtime.RuntimeHandle) this.owner).recordRead(value);
                collections.IdentitySet readSet = (collections.IdentitySet) this.arg;
                // A null read set means only the composition records the read.
                if (readSet != null) {
                    readSet.add(value);
                }
                return Unit.INSTANCE;
            }
            case 13:
                this.placeChildren((placement.PlacementArea) value);
                return Unit.INSTANCE;
            // Kind 17: resolves a typeface for the request in arg using the resolver in owner, and
            // fails with IllegalStateException when nothing is produced.
            case 17: {
                ArgChecks.checkParameter((UnaryFunction) value, "onAsyncCompletion");
                fonts.FontResolver resolver = (fonts.FontResolver) this.owner;
                fonts.AsyncFontResolver asyncResolver = resolver.asyncResolver;
                fonts.TypefaceRequest request = (fonts.TypefaceRequest) this.arg;
                runtime.RuntimeHandle fontLoader = resolver.platformFontLoader;
                DefaultTypefaceFactory defaultFactory = resolver.defaultTypefaceFactory;
                asyncResolver.getClass();
                // Parameters are checked for both the async resolver and the fallback resolver,
                // though only the fallback's platform typefaces decide the result below.
                ArgChecks.checkParameter(request, "typefaceRequest");
                ArgChecks.checkParameter(fontLoader, "platformFontLoader");
                ArgChecks.checkParameter(defaultFactory, "createDefaultTypeface");
                platform.FallbackResolver fallback = resolver.fallbackResolver;
                runtime.RuntimeHandle fallbackLoader = resolver.platformFontLoader;
                DefaultTypefaceFactory fallbackFactory = resolver.defaultTypefaceFactory;
                fallback.getClass();
                ArgChecks.checkParameter(fallbackLoader, "platformFontLoader");
                ArgChecks.checkParameter(fallbackFactory, "createDefaultTypeface");
                fonts.FontFamilySpec family = request.fontFamily;
                // A null family or a SystemFontFamily is handled as the default family.
                boolean isDefaultFamily = family == null ? true : family instanceof fonts.SystemFontFamily;
                Object platformTypefaces = fallback.platformTypefaces;
                int style = request.fontStyle;
                fonts.FontWeightValue weight = request.fontWeight;
                // The labelled block lets a family that is neither default nor named leave with
                // result still null, which reaches the "Could not load font" error.
                resolve: {
                    Object typefaceResult;
                    if (isDefaultFamily) {
                        // The platform typefaces object's variant picks the factory method:
                        // variant 0 uses createFromName and any other variant uses createTypeface.
                        switch (((typefaces.TypefaceFactory) (fonts.PlatformTypefaces) platformTypefaces).variant) {
                            case 0:
                                ArgChecks.checkParameter(weight, "fontWeight");
                                typefaceResult = typefaces.TypefaceFactory.createFromName(null, weight, style);
                                break;
                            default:
                                ArgChecks.checkParameter(weight, "fontWeight");
                                typefaceResult = typefaces.TypefaceFactory.createTypeface(null, weight, style);
                                break;
                        }
                    } else {
                        // Only named families go on from here; any other family type breaks out of
                        // the block.
                        if (!(family instanceof fonts.NamedFontFamily)) {
                            break resolve;
                        }
                        fonts.PlatformTypefaces typefaceSource = (fonts.PlatformTypefaces) platformTypefaces;
                        fonts.NamedFontFamily named = (fonts.NamedFontFamily) family;
                        switch (((typefaces.TypefaceFactory) typefaceSource).variant) {
                            case 0: {
                                ArgChecks.checkParameter(named, "name");
                                ArgChecks.checkParameter(weight, "fontWeight");
                                named.getClass();
                                typefaceResult = typefaces.TypefaceFactory.createFromName(null, weight, style);
                                break;
                            }
                            default: {
                                ArgChecks.checkParameter(named, "name");
                                ArgChecks.checkParameter(weight, "fontWeight");
                                named.getClass();
                                ArgChecks.checkParameter(null, "name");
                                // The weight is bucketed by hundreds, so weight 400 gives class 4
                                // and weight 700 gives class 7 before the range checks below.
                                int weightClass = weight.weight / 100;
                                if (weightClass >= 0 && weightClass < 2) {
                                    throw null;
                                }
                                if (2 <= weightClass && weightClass < 4) {
                                    throw null;
                                }
                                if (weightClass != 4) {
                                    if (weightClass == 5) {
                                        throw null;
                                    }
                                    if (!(6 <= weightClass && weightClass < 8) && (8 <= weightClass && weightClass < 11)) {
                                        throw null;
                                    }
                                }
                                // A typeface is kept only if it differs from both the default
                                // typeface for this weight and style and a freshly created one;
                                // otherwise result stays null.
                                if (!(((String) null).length() == 0)) {
                                    Typeface typeface = typefaces.TypefaceFactory.createTypeface(null, weight, style);
                                    if (!ArgChecks.areEqual(typeface,
                                            Typeface.create(Typeface.DEFAULT, support.ResolveHelpers.toTypefaceStyle(weight, style)))
                                            && !ArgChecks.areEqual(typeface, typefaces.TypefaceFactory.createTypeface(null, weight, style))) {
                                        result = typeface;
                                    }
                                }
                                // With no distinct typeface kept above, the branch falls back to
                                // createTypeface for the same weight and style.
                                typefaceResult = result == null
                                        ? typefaces.TypefaceFactory.createTypeface(null, weight, style)
                                        : result;
                                break;
                            }
                        }
                    }
                    // Typefaces produced here are wrapped as cacheable results, which the kind-18
                    // branch then stores in the cache.
                    result = new fonts.ImmutableTypefaceResult(typefaceResult, true);
                }
                if (result == null) {
                    throw new IllegalStateException("Could not load font");
                }
                return result;
            }
            // Kind 18: stores or drops a finished typeface result in the cache in owner, keyed by
            // the request in arg.
            case 18: {
                fonts.TypefaceResult finalResult = (fonts.TypefaceResult) value;
                ArgChecks.checkParameter(finalResult, "finalResult");
                caching.TypefaceCache cache = (caching.TypefaceCache) this.owner;
                pk lock = (pk) cache.lock;
                fonts.TypefaceRequest request = (fonts.TypefaceRequest) this.arg;
                // The cache update runs under the cache's lock, so the put or remove cannot
                // interleave with other code that locks the same cache.
                synchronized (lock) {
                    // Cacheable results are stored for the request; a non-cacheable one removes
                    // any earlier entry, so a stale value is not served later.
                    if (((fonts.ImmutableTypefaceResult) finalResult).cacheable) {
                        ((lru.ResultCache) cache.results).put(request, finalResult);
                    } else {
                        ((lru.ResultCache) cache.results).remove(request);
                    }
                }
                return Unit.INSTANCE;
            }
            // Kinds 19 and 20 both go through runStatement, which picks its own branch by kind.
            case 19:
                return this.runStatement((sqlite.SqlDatabase) value);
            case 20:
                return this.runStatement((sqlite.SqlDatabase) value);
            // Kind 21: maps an item index to the element at that index in the list in arg, then
            // applies the function in owner to it; an index outside the list throws from List.get.
            case 21: {
                int index = ((Number) value).intValue();
                return ((UnaryFunction) this.owner).invoke(((List) this.arg).get(index));
            }
            // Kind 22: fills the premium product list with one header item and one interval
            // holding every product.
            case 22: {
                lazylayout.ItemScope scope = (lazylayout.ItemScope) value;
                ArgChecks.checkParameter(scope, "$this$LazyColumn");
                premiumstate.PremiumState state = (premiumstate.PremiumState) this.owner;
                // The header depends on the loading flag: the loading item while products are
                // loading, the content item once loaded.
                if ((Boolean) state.loading.getValue()) {
                    RemoteObjectWrapper.addItem(scope, premiumui.PremiumSections.loadingItem);
                } else {
                    RemoteObjectWrapper.addItem(scope, premiumui.PremiumSections.contentItem);
                }
                List products = (List) state.products.getValue();
                PremiumActivity activity = (PremiumActivity) this.arg;
                textmodel.TextFunctions itemType = textmodel.TextFunctions.itemType;
                int size = products.size();
                // Item types for the interval come from a kind-21 callback over the same product
                // list, so index i yields the type of products.get(i).
                DispatchCallback typeLookup = new DispatchCallback(21, itemType, products);
                compose.ComposableLambda content = composables.ComposableLambdas.create(
                        new premiumui.ProductRow(products, activity, state), true, -632812321);
                lazylayout.LazyInterval interval = new lazylayout.LazyInterval(null, typeLookup, content);
                // The interval is added with the product count as its size, so an empty product
                // list adds an interval of zero items.
                scope.intervals.add(size, interval);
                return Unit.INSTANCE;
            }
            // Kind 23: spends seeds on one egg for the credits store in owner, using the counts in
            // the given snapshot.
            case 23: {
                com.google.firebase.firestore.h_2 snapshot = (com.google.firebase.firestore.h_2) value;
                Long storedEggs = (Long) snapshot.b("eggs");
                long seeds = 0L;
                // Missing egg or seed values count as 0, so a record with neither field is treated
                // as having no seeds and no eggs.
                long eggs = storedEggs != null ? storedEggs.longValue() : 0L;
                Long storedSeeds = (Long) snapshot.b("seeds");
                if (storedSeeds != null) {
                    seeds = storedSeeds;
                }
                Object songsValue = snapshot.b("expansion_songs");
                // A missing song list becomes empty, and only String entries are counted; for
                // ["a", 3, "b"] the count is 2.
                Iterable songs = (ArrayList) (songsValue == null ? new ArrayList<>() : songsValue);
                ArrayList songNames = new ArrayList<>();
                for (Object song : songs) {
                    if (song instanceof String) {
                        songNames.add(song);
                    }
                }
                int songCount = songNames.size();
                Object referrerId = snapshot.b("referrer_id");
                CreditsStore store = (CreditsStore) this.owner;
                // With fewer seeds than one egg costs, the user gets two toasts and an analytics
                // event, and no counts change.
                if (seeds < store.seedsPerEgg) {
                    Context context = store.context;
                    AlarmHelper.showToast(context, context.getString(R.string.Not_enough_seeds_to_buy_an_egg), 0);
                    Context toastContext = store.context;
                    // The second toast shows the shortfall; with seedsPerEgg 100 and 30 seeds it
                    // shows 70.
                    AlarmHelper.showToast(toastContext,
                            toastContext.getString(R.string.Additional_seeds_needed) + " " + (store.seedsPerEgg - seeds), 0);
                    Context analyticsContext = store.context;
                    AlarmUtils analytics = new AlarmUtils(analyticsContext);
                    int baseCount = CreditsStore.baseCount;
                    Bundle bundle = AlarmUtils.buildAnalyticsBundle("Seeds: " + store.birds);
                    Objects.toString(store.birds);
                    // The event is named "Need more seeds" and carries a bundle built from the
                    // store's bird value.
                    analytics.sendAnalyticsEvent("Need more seeds", bundle, "URI_1", 1L);
                } else {
                    // Otherwise 100 seeds are taken and one egg added; 250 seeds and 3 eggs become
                    // 150 seeds and 4 eggs.
                    long remainingSeeds = seeds - 100;
                    long newEggs = eggs + 1L;
                    HashMap eggData = new HashMap<>();
                    eggData.put("seeds", remainingSeeds);
                    eggData.put("eggs", newEggs);
                    // The updated counts go to the store's eggs collection with the string in arg,
                    // producing a Task for the write.
                    Task task = store.eggsCollection.e((String) this.arg).b(eggData, com.google.firebase.firestore.b0_2.c);
                    EggProgressUpdater updater = new EggProgressUpdater(store, newEggs, songCount, referrerId, remainingSeeds);
                    // Progress is updated only after the write succeeds, using the new egg count,
                    // song count, referrer value and remaining seeds.
                    task.addOnSuccessListener(new FunctionSuccessListener(updater, 10));
                }
                return Unit.INSTANCE;
            }
            // Kind 24: collects the members that match an accessor name for the descriptor in
            // owner.
            case 24: {
                names.SymbolName accessorName = (names.SymbolName) value;
                ArgChecks.checkParameter(accessorName, "accessorName");
                descriptors.NamedDescriptor descriptor = (descriptors.ValueDescriptor) this.owner;
                Collection found;
                // If the name is the descriptor's own name, the result is built from that
                // descriptor alone; otherwise it is the member scope's properties for the name
                // followed by its accessors.
                if (ArgChecks.areEqual(descriptor.name(), accessorName)) {
                    found = (Collection) o8_2.h0(descriptor);
                } else {
                    javascope.ClassMemberScope memberScope = (javascope.ClassMemberScope) this.arg;
                    ArrayList accessors = javascope.ClassMemberScope.collectAccessors(memberScope, accessorName);
                    found = collectionutil.ListOps.plus(
                            javascope.ClassMemberScope.collectProperties(memberScope, accessorName), accessors);
                }
                return found;
            }
            // Kind 25: resolves a name in a Java class's member scope, first as a nested class and
            // otherwise as a field turned into an enum entry; it returns null when neither exists.
            case 25: {
                names.SymbolName name = (names.SymbolName) value;
                ArgChecks.checkParameter(name, "name");
                javascope.ClassMemberScope memberScope = (javascope.ClassMemberScope) this.owner;
                boolean isNestedClass = ((Set) memberScope.nestedClassNames.invoke()).contains(name);
                Object contextArg = this.arg;
                if (!isNestedClass) {
                    javamodel.JavaFieldModel field =
                            (javamodel.JavaFieldModel) ((Map) memberScope.fieldsByName.invoke()).get(name);
                    // A name matching no field leaves result null.
                    if (field != null) {
                        resolving.ResolverContext resolverContext = (resolving.ResolverContext) contextArg;
                        storage.StorageManager storageManager = resolverContext.storageManager();
                        javascope.ScopeLambda initializer = new javascope.ScopeLambda(memberScope, 2);
                        storage.LockingStorage lockingStorage = (storage.LockingStorage) storageManager;
                        lockingStorage.getClass();
                        // The entry's value is computed lazily through the locking storage, so the
                        // initializer runs only when first needed.
                        storage.LazyValue lazyValue = new storage.LazyValue(lockingStorage, initializer);
                        result = descriptors.EnumEntryFactory.create(resolverContext.storageManager(),
                                memberScope.ownerDescriptor, name, lazyValue,
                                SegmentLookup.resolveAnnotations(resolverContext, field),
                                ((com.google.android.gms.internal.measurement.d0_2)
                                        ((components.JavaComponents) resolverContext.components).sourceFactory).F(field));
                    }
                } else {
                    // Nested classes are looked up by the owner's class id extended with the name,
                    // together with the owning Java class.
                    resolving.ResolverContext resolverContext = (resolving.ResolverContext) contextArg;
                    reflectload.JavaClassFinderImpl classFinder =
                            ((components.JavaComponents) resolverContext.components).javaClassFinder;
                    names.SymbolId ownerId = resolveutil.ClassIds.classIdOf(memberScope.ownerDescriptor);
                    // The owner descriptor must have a class id, because the nested id is derived
                    // from it.
                    ArgChecks.checkNotNull(ownerId);
                    names.SymbolId nestedId = ownerId.child(name);
                    javaapi.JavaClassRef outerClass = memberScope.javaClass;
                    javamodel.ReflectJavaClass nestedClass =
                            classFinder.findClass(new javaloading.ClassRequest(nestedId, outerClass, 2));
                    // A lookup that finds nothing returns null; otherwise a Java class descriptor
                    // is created with the owner descriptor as its container.
                    if (nestedClass != null) {
                        javascope.JavaClassDescriptor classDescriptor = new javascope.JavaClassDescriptor(
                                resolverContext, memberScope.ownerDescriptor, nestedClass, null);
                        ((runtime.RuntimeHandle) ((components.JavaComponents) resolverContext.components).resolverCache).getClass();
                        result = classDescriptor;
                    }
                }
                return result;
            }
            // Kind 26: resolves a class by name in the package scope in owner, preferring a
            // deserialized Kotlin class and falling back to a Java class in the same package.
            case 26: {
                javascope.ClassLookupRequest request = (javascope.ClassLookupRequest) value;
                ArgChecks.checkParameter(request, "request");
                javascope.PackageScope packageScope = (javascope.PackageScope) this.owner;
                names.QualifiedName packageName = packageScope.packageFragment.fqName;
                names.SymbolName className = request.name;
                names.SymbolId classId = new names.SymbolId(packageName, className);
                Object contextArg = this.arg;
                javaapi.JavaClassRef javaClass = request.javaClass;
                kotlinclass.FoundKotlinClass foundClass;
                // When the request already carries a Java class, it is loaded by its binary name
                // through the finder's class loader; otherwise the finder searches by class id.
                if (javaClass != null) {
                    reflectload.KotlinClassFinderImpl finder = (reflectload.KotlinClassFinderImpl)
                            ((components.JavaComponents) ((resolving.ResolverContext) contextArg).components).kotlinClassFinder;
                    finder.getClass();
                    String binaryName = ((javamodel.ReflectJavaClass) javaClass).qualifiedName().asString();
                    Class loaded = SegmentLookup.tryLoadClass(finder.classLoader, binaryName);
                    if (loaded != null) {
                        reflectload.ReflectKotlinClass kotlinClass = collectionutil.ReflectClasses.create(loaded);
                        if (kotlinClass != null) {
                            foundClass = new kotlinclass.FoundKotlinClass(kotlinClass);
                        } else {
                            foundClass = null;
                        }
                    } else {
                        // A class that fails to load, or that cannot be read as a Kotlin class,
                        // leaves foundClass null.
                        foundClass = null;
                    }
                } else {
                    foundClass = ((reflectload.KotlinClassFinderImpl)
                            ((components.JavaComponents) ((resolving.ResolverContext) contextArg).components).kotlinClassFinder)
                            .findKotlinClass(classId);
                }
                kotlinclass.KotlinJvmClass jvmClass;
                if (foundClass != null) {
                    jvmClass = foundClass.kotlinClass;
                } else {
                    jvmClass = null;
                }
                names.SymbolId jvmClassId;
                if (jvmClass != null) {
                    jvmClassId = ((reflectload.ReflectKotlinClass) jvmClass).classId();
                } else {
                    jvmClassId = null;
                }
                // Only a missing id or a top-level, non-local class goes on; a local or nested
                // class id returns null here.
                if (jvmClassId == null || !jvmClassId.isLocal() && !jvmClassId.isNestedClass) {
                    SegmentLookup lookupResult = javascope.NotFoundResult.INSTANCE;
                    if (jvmClass != null) {
                        reflectload.ReflectKotlinClass kotlinClass = (reflectload.ReflectKotlinClass) jvmClass;
                        // A class header of kind CLASS is deserialized into a descriptor; any
                        // other header kind becomes a synthetic result, which returns null below.
                        if ((header.HeaderKind) kotlinClass.header.kind == header.HeaderKind.CLASS) {
                            kotlinclass.DeserializationHolder deserializer =
                                    ((components.JavaComponents) packageScope.context.components).deserialization;
                            deserializer.getClass();
                            deserialization.ClassData classData = deserializer.readClassData(jvmClass);
                            model.ClassDescriptor classDescriptor;
                            // Missing class data leaves the result as not found, so the Java
                            // fallback below still runs.
                            if (classData == null) {
                                classDescriptor = null;
                            } else {
                                classDescriptor = ((deserialization.ClassDeserializer) deserializer.components().classDeserializer)
                                        .deserialize(kotlinClass.classId(), classData);
                            }
                            if (classDescriptor != null) {
                                lookupResult = new javascope.FoundResult(classDescriptor);
                            }
                        } else {
                            lookupResult = javascope.SyntheticResult.INSTANCE;
                        }
                    }
                    // A found result returns its descriptor, a synthetic one returns null, and a
                    // not-found one falls through to the Java lookup; any other result type
                    // throws.
                    if (lookupResult instanceof javascope.FoundResult) {
                        result = ((javascope.FoundResult) lookupResult).descriptor;
                    } else if (!(lookupResult instanceof javascope.SyntheticResult)) {
                        if (!(lookupResult instanceof javascope.NotFoundResult)) {
                            throw new androidx.fragment.app.a0_2((errors.ErrorDetails) null);
                        }
                        // Without a Java class from the request, one is searched by class id.
                        if (javaClass == null) {
                            javaClass = ((components.JavaComponents) ((resolving.ResolverContext) contextArg).components)
                                    .javaClassFinder.findClass(new javaloading.ClassRequest(classId, null, 4));
                        }
                        if (javaapi.SourceKind.BINARY == null) {
                            // Diagnostic path: the message lists the Java class, its id and the
                            // outcome of both Kotlin class lookups before the
                            // IllegalStateException is thrown.
                            StringBuilder builder = new StringBuilder("Couldn't find kotlin binary class for light class created by kotlin binary file\nJavaClass: ")
                                    .append(javaClass).append("\nClassId: ").append(classId)
                                    .append("\nfindKotlinClass(JavaClass) = ");
                            resolving.ResolverContext resolverContext = (resolving.ResolverContext) contextArg;
                            kotlinclass.KotlinClassFinder kotlinFinder =
                                    ((components.JavaComponents) resolverContext.components).kotlinClassFinder;
                            ArgChecks.checkParameter(kotlinFinder, "<this>");
                            ArgChecks.checkParameter(javaClass, "javaClass");
                            reflectload.KotlinClassFinderImpl finderImpl = (reflectload.KotlinClassFinderImpl) kotlinFinder;
                            String binaryName = ((javamodel.ReflectJavaClass) javaClass).qualifiedName().asString();
                            Class binaryClass = SegmentLookup.tryLoadClass(finderImpl.classLoader, binaryName);
                            kotlinclass.FoundKotlinClass binaryResult;
                            reflectload.ReflectKotlinClass binaryKotlinClass;
                            if (binaryClass != null
                                    && (binaryKotlinClass = collectionutil.ReflectClasses.create(binaryClass)) != null) {
                                binaryResult = new kotlinclass.FoundKotlinClass(binaryKotlinClass);
                            } else {
                                binaryResult = null;
                            }
                            String message = builder.append(binaryResult != null ? binaryResult.kotlinClass : result)
                                    .append("\nfindKotlinClass(ClassId) = ")
                                    .append(support.ResolveHelpers.findKotlinClass(
                                            ((components.JavaComponents) resolverContext.components).kotlinClassFinder, classId))
                                    .append('\n').toString();
                            throw new IllegalStateException(message);
                        }
                        names.QualifiedName javaClassName;
                        if (javaClass != null) {
                            javaClassName = ((javamodel.ReflectJavaClass) javaClass).qualifiedName();
                        } else {
                            javaClassName = null;
                        }
                        // A Java class descriptor is made only when the class's parent name equals
                        // this package's name, so classes from other packages and root-level names
                        // yield null.
                        if (javaClassName != null && !javaClassName.isRoot()
                                && ArgChecks.areEqual(javaClassName.parent(), packageScope.packageFragment.fqName)) {
                            resolving.ResolverContext resolverContext = (resolving.ResolverContext) contextArg;
                            javascope.JavaClassDescriptor classDescriptor = new javascope.JavaClassDescriptor(
                                    resolverContext, packageScope.packageFragment, javaClass, null);
                            ((runtime.RuntimeHandle) ((components.JavaComponents) resolverContext.components).resolverCache).getClass();
                            result = classDescriptor;
                        }
                    }
                }
                return result;
            }
            // Kind 27: returns the type qualifiers for an index, trying the index map in owner,
            // then the default array in arg, then NONE.
            case 27: {
                int index = ((Number) value).intValue();
                qualifiers.QualifierIndex qualifierIndex = (qualifiers.QualifierIndex) this.owner;
                qualifiers.TypeQualifiers found;
                // A null index object or null map skips straight to the defaults.
                if (qualifierIndex != null) {
                    Map byIndex = qualifierIndex.byIndex;
                    if (byIndex != null) {
                        found = (qualifiers.TypeQualifiers) byIndex.get(index);
                        if (found != null) {
                            return found;
                        }
                    }
                }
                qualifiers.TypeQualifiers[] defaults = (qualifiers.TypeQualifiers[]) this.arg;
                // Negative or too-large indexes get NONE; with three defaults, index 2 returns
                // defaults[2], while 5 and -1 return NONE.
                if (index >= 0) {
                    ArgChecks.checkParameter(defaults, "<this>");
                    if (index <= defaults.length - 1) {
                        return defaults[index];
                    }
                }
                found = qualifiers.TypeQualifiers.NONE;
                return found;
            }
            // Kind 28: maps a type argument to the enhanced arguments of its type, pairing each
            // constructor parameter with the matching type argument.
            case 28: {
                qualifiers.TypeArgument argument = (qualifiers.TypeArgument) value;
                ArgChecks.checkParameter(argument, "it");
                enhancement.TypeEnhancer enhancer = (enhancement.TypeEnhancer) this.owner;
                boolean skipRaw = enhancer.skipRaw;
                Object typeSystemArg = this.arg;
                typesystem.TypeMarker type = argument.type;
                // When raw types are skipped, a flexible type that is raw returns null, so it gets
                // no argument mapping.
                if (skipRaw) {
                    types.RawTypeRef rawType;
                    if (type != null) {
                        typesystem.TypeSystem typeSystem = (typesystem.TypeSystem) typeSystemArg;
                        types.FlexibleTypeRef flexibleType = typeSystem.asFlexibleType(type);
                        if (flexibleType != null) {
                            rawType = typeSystem.asRawType(flexibleType);
                        } else {
                            rawType = null;
                        }
                    } else {
                        rawType = null;
                    }
                    if (rawType != null) {
                        return result;
                    }
                }
                // A null type, a null constructor or null parameters all leave the result null.
                if (type != null) {
                    typesystem.TypeSystem typeSystem = (typesystem.TypeSystem) typeSystemArg;
                    typesystem.ConstructorMarker constructor = typeSystem.typeConstructor(type);
                    if (constructor != null) {
                        List parameters = typeSystem.parameters(constructor);
                        if (parameters != null) {
                            Iterable parameterList = (Iterable) parameters;
                            Iterable argumentList = (Iterable) typeSystem.arguments(type);
                            Iterator parameterIterator = parameterList.iterator();
                            Iterator argumentIterator = argumentList.iterator();
                            // Pairing stops at the shorter side; two parameters and three
                            // arguments give two mapped entries.
                            int min = Math.min(iterables.Iterables.sizeOrDefault(parameterList),
                                    iterables.Iterables.sizeOrDefault(argumentList));
                            ArrayList mapped = new ArrayList<>(min);
                            while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                                Object nextParameter = parameterIterator.next();
                                types.TypeProjection projection = (types.TypeProjection) argumentIterator.next();
                                typesystem.ParameterMarker parameter = (typesystem.ParameterMarker) nextParameter;
                                boolean isStar = typeSystem.isStarProjection(projection);
                                javaloading.QualifierSet defaultQualifiers = argument.qualifiers;
                                qualifiers.TypeArgument mappedArgument;
                                // A star projection keeps the outer argument's qualifiers and has
                                // no type of its own.
                                if (isStar) {
                                    mappedArgument = new qualifiers.TypeArgument(null, defaultQualifiers, parameter);
                                } else {
                                    types.UnwrappedType projectedType = typeSystem.projectionType(projection);
                                    javaloading.TypeEnhancement typeEnhancement = ((components.JavaComponents)
                                            ((resolving.ResolverContext) enhancer.context).components).typeEnhancement;
                                    ArgChecks.checkParameter(projectedType, "<this>");
                                    // Other projections get qualifiers extracted from the outer
                                    // qualifiers together with the projected type's annotations.
                                    javaloading.QualifierSet extracted =
                                            typeEnhancement.extractQualifiers(defaultQualifiers, projectedType.annotations());
                                    mappedArgument = new qualifiers.TypeArgument(projectedType, extracted, parameter);
                                }
                                mapped.add(mappedArgument);
                            }
                            result = mapped;
                        }
                    }
                }
                return result;
            }
            // Default, for kinds not listed above: builds the enum entry named by value from the
            // member index in owner, for the deserialized class in arg.
            default: {
                names.SymbolName name = (names.SymbolName) value;
                ArgChecks.checkParameter(name, "name");
                caching.MemberIndex memberIndex = (caching.MemberIndex) this.owner;
                entries.EnumEntryRef entry = (entries.EnumEntryRef) ((Map) memberIndex.entriesByName).get(name);
                // A name with no enum entry returns null.
                if (entry != null) {
                    deserialized.DeserializedClass deserializedClass = (deserialized.DeserializedClass) this.arg;
                    // The entry's annotations come through a kind-24 DeferredCallback over the
                    // class and entry, and the entry has no source element.
                    result = descriptors.EnumEntryFactory.create(deserializedClass.context.getStorageManager(),
                            deserializedClass, name, (storage.NullableLazy) memberIndex.storage,
                            new deserialized.DeserializedAnnotations(deserializedClass.context.getStorageManager(),
                                    new DeferredCallback(24, deserializedClass, entry)),
                            model.NoSource.INSTANCE);
                }
                return result;
            }
        }
    }

    /**
     * Sets the kind and the two captured objects once; the dispatch methods only read them
     * afterwards.
     */
    public DispatchCallback(int kind, Object owner, Object arg) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }
}
