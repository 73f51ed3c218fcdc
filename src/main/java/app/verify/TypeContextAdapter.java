/*
 * Collects several unrelated jobs behind one stateless class. Most instance methods answer
 * type-system queries for Kotlin types. Some forward straight to TypeOperations, and others
 * combine those answers, for example isDefinitelyNotNullType uses captureFromExpression,
 * isArrayType and isNotMarkedStub. Static helpers build simple, flexible and raw types, move a
 * group of slots and anchors between two GroupWriter tables, clamp a buffer size and check an
 * APK's signing certificate against two stored SHA-256 digests. Two methods turn serialized
 * AES-EAX and AES-CTR-HMAC key records into key objects after checking their sizes and versions.
 * The tree.Node methods make every instance behave as an empty node that ignores changes.
 */
package app.verify;

import report.AlarmController;
import report.AlarmControllerEncoder;
import report.AlarmControllerValue;
import report.AnalyticsLogger;
import report.AnalyticsLoggerEncoder;
import report.AnalyticsLoggerValue;
import report.AppInfo;
import report.AppInfoEncoder;
import report.AppInfoValue;
import report.Attribute;
import report.AttributeEncoder;
import report.AttributeValue;
import report.BugReport;
import report.BugReportClickListener;
import report.BugReportEncoder;
import report.Event;
import report.EventDetails;
import report.EventDetailsEncoder;
import report.EventDetailsValue;
import report.EventEncoder;
import report.EventValue;
import report.Execution;
import report.ExecutionEncoder;
import report.ExecutionValue;
import report.Failure;
import report.FailureEncoder;
import report.FailureValue;
import report.FeatureRequest;
import report.FeatureRequestClickListener;
import report.FeatureRequestEncoder;
import report.Frame;
import report.FrameEncoder;
import report.FrameValue;
import report.Hardware;
import report.HardwareEncoder;
import report.HardwareValue;
import report.Library;
import report.LibraryEncoder;
import report.LibraryValue;
import report.LogEntry;
import report.LogEntryEncoder;
import report.LogEntryValue;
import report.Platform;
import report.PlatformEncoder;
import report.PlatformValue;
import report.PlaybackCompletion;
import report.PlaybackCompletionEncoder;
import report.PlaybackCompletionListener;
import report.Report;
import report.ReportEncoder;
import report.ReportValue;
import report.Session;
import report.SessionEncoder;
import report.SessionValue;
import report.Signal;
import report.SignalEncoder;
import report.SignalValue;
import report.Song;
import report.SongEncoder;
import report.SongViewHolder;
import report.TimeFormat;
import report.TimeFormatEncoder;
import report.TimeFormatPatterns;
import report.TypeOperations;
import report.TypeOperationsEncoder;
import report.TypeOperationsValue;

import types.AnnotatedSimpleType;
import types.ErrorUtils;
import types.FlexibleBounds;
import types.FlexibleType;
import types.FlexibleTypeImpl;
import types.IntersectionTypeConstructor;
import types.KotlinType;
import types.ProjectionKind;
import types.Resource;
import types.ScopedType;
import types.ScopedTypeFactory;
import types.SimpleTypeImpl;
import types.SupportClickListener;
import types.TypeConstructorSubstitution;
import types.TypeProjection;
import types.TypeSubstitution;
import types.UnwrappedType;
import types.VarianceType;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.bridge.BridgeCallback;

import aeadconfig.AeadParametersBuilder;
import aeadkeys.AeadKeyBuilder;
import aeadkeys.BuilderAccess;

import annotations.Annotations;

import buffers.BoundedBuffer;

import bytestring.Buffer2;

import capture.CapturedType;
import capture.CapturedTypeConstructor;

import checker.DefaultRefiner;
import checker.SupertypeSet;
import checker.TypeAttributes;
import checker.TypeRefiner;
import checker.TypeSystemContext;

import checks.ArgChecks;

import collections.ArrayCopy;
import collections.EmptyList;

import common.StringUtils;

import com.google.android.gms.internal.ads.a21;
import com.google.android.gms.internal.ads.al1;
import com.google.android.gms.internal.ads.b21;
import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.c21;
import com.google.android.gms.internal.ads.f91;
import com.google.android.gms.internal.ads.fl1;
import com.google.android.gms.internal.ads.fq0;
import com.google.android.gms.internal.ads.iy;
import com.google.android.gms.internal.ads.js;
import com.google.android.gms.internal.ads.k41;
import com.google.android.gms.internal.ads.ku;
import com.google.android.gms.internal.ads.l10;
import com.google.android.gms.internal.ads.ll1;
import com.google.android.gms.internal.ads.ml1;
import com.google.android.gms.internal.ads.nv;
import com.google.android.gms.internal.ads.o61;
import com.google.android.gms.internal.ads.p10;
import com.google.android.gms.internal.ads.r41;
import com.google.android.gms.internal.ads.t41;
import com.google.android.gms.internal.ads.ub1;
import com.google.android.gms.internal.ads.uq;
import com.google.android.gms.internal.ads.v2_2;
import com.google.android.gms.internal.ads.wn;
import com.google.android.gms.internal.ads.wn0;
import com.google.android.gms.internal.ads.wv0;
import com.google.android.gms.internal.ads.x1_2;
import com.google.android.gms.internal.ads.y31;
import com.google.android.gms.internal.ads.y50;
import com.google.android.gms.internal.ads.z4_2;
import com.google.android.gms.internal.ads.za1;
import com.google.android.gms.internal.ads.zk;
import com.google.android.gms.internal.firebase_auth_api.d2;
import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.g8_2;
import com.google.android.gms.internal.firebase_auth_api.m5_2;
import com.google.android.gms.internal.firebase_auth_api.n5_2;
import com.google.android.gms.internal.firebase_auth_api.n8_2;
import com.google.android.gms.internal.firebase_auth_api.o5_2;
import com.google.android.gms.internal.firebase_auth_api.p5_2;
import com.google.android.gms.internal.firebase_auth_api.p8_2;
import com.google.android.gms.internal.firebase_auth_api.w7_2;
import com.google.android.gms.internal.firebase_auth_api.z9_2;
import com.google.android.gms.internal.measurement.m3_2;

import declarations.ModuleAwareClassDescriptor;
import declarations.TypeAliasDescriptor;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.TypeParameterDescriptor;

import encoding.EncoderConfig;

import functions.Transform;

import inference.FeedbackClickListener;
import inference.RuntimeTypeSource;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import jsonencoding.EncoderRegistry;

import jvmproto.JvmExtensions;

import keybytes.KeyBytes;

import keys.Key;

import literals.IntegerLiteralType;

import model.ArgumentListMarker;
import model.CaptureStatus;
import model.CapturedTypeMarker;
import model.DynamicTypeMarker;
import model.FlexibleTypeMarker;
import model.KotlinTypeMarker;
import model.SimpleTypeMarker;
import model.TypeConstructorMarker;
import model.TypeParameterMarker;
import model.TypeVariance;

import naming.NameResolver;

import proto.TypeProto;

import rawtypes.RawTypeImpl;

import refinement.RefinedTypeFactory;

import resolve.Descriptors;

import scopes.MemberScope;

import slots.GroupAnchor;
import slots.GroupWriter;

import support.Capability;
import support.Utils;

import timing.TimeSource;

import tree.Branch;
import tree.Color;
import tree.Node;
import tree.ValueNode;

import typemapping.TypeMapper;

/**
 * The class has no instance fields, so every instance answers in the same way. Methods whose
 * TypeOperations helper takes a context pass this along, so the helper receives this same adapter
 * rather than a fresh object.
 */
public class TypeContextAdapter implements TimeSource, Capability, TypeSystemContext, TypeMapper, FeedbackClickListener, RuntimeTypeSource, js, uq, com.google.android.gms.internal.ads.j_2, b40, BridgeCallback, fq0, y50, wv0, y31, fl1, ll1, w7_2, NameResolver, Node {
    /**
     * Fifteen separate instances, all made with the no-argument constructor; because the class
     * holds no state they differ only by identity.
     */
    public static final TypeContextAdapter instanceA = new TypeContextAdapter();
    public static final TypeContextAdapter instanceB = new TypeContextAdapter();
    public static final TypeContextAdapter instanceC = new TypeContextAdapter();
    public static final TypeContextAdapter instanceD = new TypeContextAdapter();
    public static final TypeContextAdapter instanceE = new TypeContextAdapter();
    public static final TypeContextAdapter instanceH = new TypeContextAdapter();
    public static final TypeContextAdapter instanceL = new TypeContextAdapter();
    public static final TypeContextAdapter instanceM = new TypeContextAdapter();
    public static final TypeContextAdapter instanceQ = new TypeContextAdapter();
    public static final TypeContextAdapter instanceS = new TypeContextAdapter();
    public static final TypeContextAdapter instanceT = new TypeContextAdapter();
    public static final TypeContextAdapter instanceU = new TypeContextAdapter();
    public static final TypeContextAdapter instanceV = new TypeContextAdapter();
    public static final TypeContextAdapter instanceW = new TypeContextAdapter();
    public static final TypeContextAdapter instanceX = new TypeContextAdapter();
    // SHA-256 digest of the release signing certificate
    public static final byte[] releaseCertDigest = {61, 122, 18, 35, 1, -102, -93, -99, -98, -96, -29, 67, 106, -73, -64, -119, 107, -5, 79, -74, 121, -12, -34, 95, -25, -62, 63, 50, 108, -113, -103, 74};
    // SHA-256 digest of the debug signing certificate, accepted on non-user builds only
    public static final byte[] debugCertDigest = {-110, -13, -34, 70, -83, 43, 97, 21, -44, 16, -54, -125, -28, -57, -125, -127, -7, 17, 102, -69, 116, -121, -79, 43, -13, 120, 58, 55, -29, -108, 95, 83};
    /**
     * Seven more instances, declared after the two digest arrays; like the ones above, they carry
     * no state of their own.
     */
    public static final TypeContextAdapter instanceA0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceB0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceC0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceD0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceE0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceF0 = new TypeContextAdapter();
    public static final TypeContextAdapter instanceG0 = new TypeContextAdapter();

    /**
     * Nothing to set up, since the class declares no instance fields.
     */
    public TypeContextAdapter() {
    }

    // Moves a group with its slots and anchors from one writer into another.
    public static final List moveAnchorsRange(GroupWriter fromWriter, int fromIndex, GroupWriter toWriter, boolean updateFromCursor, boolean updateToCursor) {
        // The return value: the anchor objects carried into toWriter, or EmptyList.INSTANCE when
        // no source anchor falls inside the moved range.
        List moved;
        // The moved range runs from fromIndex up to groupEnd, exclusive, and spans groupSize
        // entries; for example fromIndex 3 with size 4 covers entries 3 to 6 and gives groupEnd 7.
        int groupCount = fromWriter.groupSize(fromIndex);
        int groupEnd = fromIndex + groupCount;
        // The slots of the range lie between the data index of its first group and that of the
        // group just past it; for example 10 and 16 give slotCount 6.
        int dataStart = fromWriter.dataIndex(fromWriter.groups, fromWriter.groupIndexToAddress(fromIndex));
        int dataEnd = fromWriter.dataIndex(fromWriter.groups, fromWriter.groupIndexToAddress(groupEnd));
        int slotCount = dataEnd - dataStart;
        // Each group record takes five ints, so a group's address times 5 finds its record. The
        // second int, masked with the constant, is read before anything moves, so the later
        // updateContainsMark call still sees the source value.
        boolean hasMarks = fromIndex >= 0 && (fromWriter.groups[(fromWriter.groupIndexToAddress(fromIndex) * 5) + 1] & 201326592) != 0;
        // Room for the groups and the slots is opened in the destination first, at its current
        // group, so the copies below have space to land in.
        toWriter.insertGroups(groupCount);
        toWriter.insertSlots(slotCount, toWriter.currentGroup);
        // The source gaps are pushed past the end of the range so the range is contiguous. After
        // that, fromIndex * 5 can be used directly as an array address in the copy below.
        if (fromWriter.groupGapStart < groupEnd) {
            fromWriter.moveGroupGapTo(groupEnd);
        }
        if (fromWriter.slotsGapStart < dataEnd) {
            fromWriter.moveSlotGapTo(dataEnd, groupEnd);
        }
        int[] groups = toWriter.groups;
        int currentGroup = toWriter.currentGroup;
        int groupAddress = currentGroup * 5;
        // Copies the five-int records from fromIndex*5 up to groupEnd*5 into the destination,
        // starting at groupAddress; the slots follow in the same way starting at currentSlot.
        ArrayCopy.copyInts(groupAddress, fromIndex * 5, groupEnd * 5, fromWriter.groups, groups);
        Object[] slots = toWriter.slots;
        int currentSlot = toWriter.currentSlot;
        ArrayCopy.copyObjects(currentSlot, dataStart, dataEnd, fromWriter.slots, slots);
        int parent = toWriter.parent;
        // Only the root of the moved range is re-parented to the destination's current parent; its
        // descendants keep their relative parents and are shifted in the loop.
        groups[groupAddress + 2] = parent;
        // The shift between old and new positions. With fromIndex 3 and currentGroup 10 it is 7,
        // so a child whose parent was 3 now points at 10.
        int parentDelta = currentGroup - fromIndex;
        int moveEnd = currentGroup + groupCount;
        // The copied records still hold data indices from the source, and this offset rebases them
        // onto the slot position where the copy was written.
        int dataOffset = currentSlot - toWriter.dataIndex(groups, currentGroup);
        int slotsGapOwner = toWriter.slotsGapOwner;
        int slotsGapLen = toWriter.slotsGapLen;
        int length = slots.length;
        // Rewrites each copied record: the parent at offset 2 (except for the root, already set)
        // and the data index at offset 4.
        for (int group = currentGroup; group < moveEnd; group++) {
            if (group != currentGroup) {
                groups[(group * 5) + 2] += parentDelta;
            }
            int dataIndex = toWriter.dataIndex(groups, group) + dataOffset;
            // For groups past the gap owner the gap start counts as 0, so any positive index is
            // stored in the negative, end-relative form.
            int gapStart = slotsGapOwner < group ? 0 : toWriter.slotsGapStart;
            // An index past the gap is stored counted from the end of the array: with length 100,
            // gap length 20 and index 30 it becomes -(80 - 30 + 1) = -51.
            if (dataIndex > gapStart) {
                dataIndex = -((length - slotsGapLen) - dataIndex + 1);
            }
            groups[(group * 5) + 4] = dataIndex;
            // When the loop reaches the gap owner, ownership moves on to the following group; the
            // final owner is written back to toWriter after the loop.
            if (group == slotsGapOwner) {
                slotsGapOwner++;
            }
        }
        toWriter.slotsGapOwner = slotsGapOwner;
        // Finds the positions in the source anchor list for the start and the end of the range;
        // anchors between the two belong to the moved groups.
        int startAnchor = Utils.findAnchorIndex(fromWriter.anchors, fromIndex, fromWriter.groupCount());
        int endAnchor = Utils.findAnchorIndex(fromWriter.anchors, groupEnd, fromWriter.groupCount());
        if (startAnchor < endAnchor) {
            ArrayList sourceAnchors = fromWriter.anchors;
            ArrayList movedAnchors = new ArrayList(endAnchor - startAnchor);
            moved = movedAnchors;
            for (int index = startAnchor; index < endAnchor; index++) {
                Object anchorObject = sourceAnchors.get(index);
                ArgChecks.checkValue(anchorObject, "sourceAnchors[anchorIndex]");
                GroupAnchor anchor = (GroupAnchor) anchorObject;
                // The same anchor objects are moved and shifted by the same delta as the groups,
                // so holders of these anchors see the new location.
                anchor.location += parentDelta;
                movedAnchors.add(anchor);
            }
            // The shifted anchors are inserted where findAnchorIndex places currentGroup in the
            // destination list, and only afterwards cleared from the source.
            int insertAt = Utils.findAnchorIndex(toWriter.anchors, toWriter.currentGroup, toWriter.groupCount());
            toWriter.anchors.addAll(insertAt, moved);
            sourceAnchors.subList(startAnchor, endAnchor).clear();
        } else {
            moved = EmptyList.INSTANCE;
        }
        // The parent is read before removal, while the source still holds the group.
        int parentIndex = fromWriter.parentOf(fromIndex);
        boolean anchorsRemoved;
        // With updateFromCursor the group is removed through the writer's cursor. The cursor first
        // enters the parent, then steps to fromIndex, and afterwards closes both groups it opened
        // so that starts and ends stay balanced. Without it, groups and slots are removed by
        // position, and removeSlots receives fromIndex - 1.
        if (updateFromCursor) {
            boolean hasParent = parentIndex >= 0;
            if (hasParent) {
                fromWriter.startGroup();
                fromWriter.advanceBy(parentIndex - fromWriter.currentGroup);
                fromWriter.startGroup();
            }
            fromWriter.advanceBy(fromIndex - fromWriter.currentGroup);
            anchorsRemoved = fromWriter.removeGroup();
            if (hasParent) {
                fromWriter.skipToGroupEnd();
                fromWriter.endGroup();
                fromWriter.skipToGroupEnd();
                fromWriter.endGroup();
            }
        } else {
            anchorsRemoved = fromWriter.removeGroups(fromIndex, groupCount);
            fromWriter.removeSlots(dataStart, slotCount, fromIndex - 1);
        }
        // Anchors in the range were already moved out, so a true result from the removal is
        // treated as an error and reported through TypeOperations.fail.
        if (anchorsRemoved) {
            TypeOperations.fail("Unexpectedly removed anchors".toString());
            throw null;
        }
        // Adds 1 when the moved root is itself a node, and otherwise adds the node count stored in
        // the root's record.
        toWriter.nodeCount += Utils.isNode(groups, currentGroup) ? 1 : Utils.nodeCount(groups, currentGroup);
        // With updateToCursor the destination cursor ends just past the inserted data; for example
        // currentGroup 10 with 4 groups leaves it at 14.
        if (updateToCursor) {
            toWriter.currentGroup = moveEnd;
            toWriter.currentSlot = currentSlot + slotCount;
        }
        // The destination parent's mark state is updated only when the source root had any of the
        // masked flags set.
        if (hasMarks) {
            toWriter.updateContainsMark(parent);
        }
        return moved;
    }

    /**
     * Clamps the requested size to the range 4096 to 1048576 before wrapping a new Buffer2. For
     * example 100 becomes 4096, 8192 stays 8192 and 2000000 becomes 1048576.
     */
    public static BoundedBuffer createBuffer(int i) {
        int iMin = Math.min(1048576, Math.max(4096, i));
        return new BoundedBuffer(new Buffer2(), iMin);
    }

    /**
     * When the two bounds are equal the lower bound itself is returned, and no flexible wrapper is
     * created; null bounds are rejected first.
     */
    public static final UnwrappedType createFlexibleType(SupportClickListener lowerBound, SupportClickListener upperBound) {
        ArgChecks.checkParameter(lowerBound, "lowerBound");
        ArgChecks.checkParameter(upperBound, "upperBound");
        return ArgChecks.areEqual(lowerBound, upperBound) ? lowerBound : new FlexibleTypeImpl(lowerBound, upperBound);
    }

    /**
     * Builds the type from the descriptor's own type constructor, with z false and no refiner, so
     * a class with no annotations and no arguments takes the default-type shortcut below.
     */
    public static final SupportClickListener createTypeFromDescriptor(Annotations annotations, ClassDescriptor descriptor, List arguments) {
        ArgChecks.checkParameter(descriptor, "descriptor");
        ArgChecks.checkParameter(arguments, "arguments");
        Resource typeConstructor = descriptor.getTypeConstructor();
        ArgChecks.checkValue(typeConstructor, "descriptor.typeConstructor");
        return createTypeWithConstructor(annotations, typeConstructor, arguments, false, null);
    }

    /**
     * Picks a member scope that fits the classifier behind the constructor, then builds the type
     * with a RefinedTypeFactory over the same inputs.
     */
    public static final SupportClickListener createTypeWithConstructor(Annotations annotations, Resource constructor, List arguments, boolean z, TypeRefiner refiner) {
        MemberScope memberScope;
        ArgChecks.checkParameter(annotations, "annotations");
        ArgChecks.checkParameter(constructor, "constructor");
        ArgChecks.checkParameter(arguments, "arguments");
        // Shortcut: with no annotations, no arguments, z false and a known classifier, that
        // classifier's default type is returned as is.
        if (annotations.isEmpty() && arguments.isEmpty() && !z && constructor.getDeclarationDescriptor() != null) {
            ClassifierDescriptor declarationDescriptor = constructor.getDeclarationDescriptor();
            ArgChecks.checkNotNull(declarationDescriptor);
            SupportClickListener defaultType = declarationDescriptor.getDefaultType();
            ArgChecks.checkValue(defaultType, "constructor.declarationDescriptor!!.defaultType");
            return defaultType;
        }
        ClassifierDescriptor classifier = constructor.getDeclarationDescriptor();
        // A type parameter uses the member scope of its own default type.
        if (classifier instanceof TypeParameterDescriptor) {
            memberScope = ((TypeParameterDescriptor) classifier).getDefaultType().getMemberScope();
        } else if (classifier instanceof ClassDescriptor) {
            // When no refiner is given, DefaultRefiner.INSTANCE is used.
            if (refiner == null) {
                Descriptors.getTypeRefiner(Descriptors.getModule(classifier));
                refiner = DefaultRefiner.INSTANCE;
            }
            // With no arguments the unsubstituted scope is used. It comes from
            // unsubstitutedScopeFor(refiner) when the descriptor is module-aware, and from
            // getUnsubstitutedMemberScope when it is not or when that call returns null.
            if (arguments.isEmpty()) {
                ClassDescriptor classDescriptor = (ClassDescriptor) classifier;
                ArgChecks.checkParameter(classDescriptor, "<this>");
                ModuleAwareClassDescriptor moduleAware = classDescriptor instanceof ModuleAwareClassDescriptor ? (ModuleAwareClassDescriptor) classDescriptor : null;
                memberScope = moduleAware != null ? moduleAware.unsubstitutedScopeFor(refiner) : null;
                if (memberScope == null) {
                    memberScope = classDescriptor.getUnsubstitutedMemberScope();
                    ArgChecks.checkValue(memberScope, "this.unsubstitutedMemberScope");
                }
            } else {
                // With arguments, a substitution is built from the constructor and arguments, and
                // the scope comes from scopeFor or, as a fallback, getMemberScope with that
                // substitution.
                ClassDescriptor classDescriptor2 = (ClassDescriptor) classifier;
                TypeSubstitution substitution = TypeConstructorSubstitution.Companion.create(constructor, arguments);
                ArgChecks.checkParameter(classDescriptor2, "<this>");
                ModuleAwareClassDescriptor moduleAware2 = classDescriptor2 instanceof ModuleAwareClassDescriptor ? (ModuleAwareClassDescriptor) classDescriptor2 : null;
                memberScope = moduleAware2 != null ? moduleAware2.scopeFor(substitution, refiner) : null;
                if (memberScope == null) {
                    memberScope = classDescriptor2.getMemberScope(substitution);
                    ArgChecks.checkValue(memberScope, "this.getMemberScope(\n   …ubstitution\n            )");
                }
            }
        } else if (classifier instanceof TypeAliasDescriptor) {
            // A type alias gets an error scope whose message carries the alias name.
            memberScope = ErrorUtils.createErrorScope("Scope for abbreviation: " + ((TypeAliasDescriptor) classifier).getName(), true);
        } else {
            // Beyond the three classifier kinds, only an intersection constructor is accepted; its
            // scope is built from its supertypes, and any other constructor throws
            // IllegalStateException.
            if (!(constructor instanceof IntersectionTypeConstructor)) {
                throw new IllegalStateException("Unsupported classifier: " + classifier + " for constructor: " + constructor);
            }
            memberScope = com.google.android.gms.internal.measurement.d0_2.t(((IntersectionTypeConstructor) constructor).supertypes, "member scope for intersection type");
        }
        // The RefinedTypeFactory keeps the arguments, annotations, constructor and z, so the
        // refinement step can rebuild the type from the same inputs.
        return createSimpleType(annotations, constructor, arguments, z, memberScope, new RefinedTypeFactory(arguments, annotations, constructor, z));
    }

    /**
     * Same as createSimpleType, except the refinement function is a ScopedTypeFactory that also
     * keeps the given member scope. An AnnotatedSimpleType wrapper is added only when annotations
     * are not empty.
     */
    public static final SupportClickListener createSimpleTypeWithMemberScope(List arguments, Annotations annotations, MemberScope memberScope, Resource constructor, boolean z) {
        ArgChecks.checkParameter(annotations, "annotations");
        ArgChecks.checkParameter(constructor, "constructor");
        ArgChecks.checkParameter(arguments, "arguments");
        ArgChecks.checkParameter(memberScope, "memberScope");
        SupportClickListener simpleType = new SimpleTypeImpl(constructor, arguments, z, memberScope, new ScopedTypeFactory(arguments, annotations, memberScope, constructor, z));
        return !annotations.isEmpty() ? new AnnotatedSimpleType(simpleType, annotations) : simpleType;
    }

    /**
     * Wraps the new SimpleTypeImpl in AnnotatedSimpleType only when annotations are present, so an
     * unannotated type stays a bare SimpleTypeImpl.
     */
    public static final SupportClickListener createSimpleType(Annotations annotations, Resource constructor, List arguments, boolean z, MemberScope memberScope, Transform refinedTypeFactory) {
        ArgChecks.checkParameter(annotations, "annotations");
        ArgChecks.checkParameter(constructor, "constructor");
        ArgChecks.checkParameter(arguments, "arguments");
        ArgChecks.checkParameter(memberScope, "memberScope");
        SupportClickListener simpleType = new SimpleTypeImpl(constructor, arguments, z, memberScope, refinedTypeFactory);
        return !annotations.isEmpty() ? new AnnotatedSimpleType(simpleType, annotations) : simpleType;
    }

    /**
     * Reads the signer certificate chains of the file, requires exactly one signer and hashes that
     * signer's first certificate with SHA-256. The hash must match the release digest, or the
     * debug digest when Build.TYPE is not "user". For instance, on a "userdebug" build a
     * debug-signed file returns true, while on a "user" build the same file is compared only with
     * the release digest and returns false.
     */
    public static boolean verifyApkSignature(File file) throws GeneralSecurityException {
        String absolutePath = file.getAbsolutePath();
        X509Certificate[][] certificates;
        try {
            certificates = m3_2.e0(absolutePath);
        } catch (z4_2 notSigned) {
            throw new GeneralSecurityException("Package is not signed", notSigned);
        } catch (IOException | RuntimeException error) {
            throw new GeneralSecurityException("Failed to verify signatures", error);
        }
        int length = certificates.length;
        // Any count other than one throws, including zero.
        if (length != 1) {
            throw new GeneralSecurityException("APK has more than one signature.");
        }
        // Only the first certificate of the single chain is hashed, over its encoded form.
        Certificate certificate = certificates[0][0];
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
        // The release digest is checked in every other case, so a failed debug match on a non-user
        // build still falls through to it.
        if ("user".equals(Build.TYPE) || !Arrays.equals(debugCertDigest, digest)) {
            return Arrays.equals(releaseCertDigest, digest);
        }
        return true;
    }

    /**
     * Records the receiver only when asFlexibleType yields a flexible type; any other receiver
     * leaves no record.
     */
    @Override
    public void processReceiver(KotlinTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        FlexibleType flexibleType = asFlexibleType(receiver);
        if (flexibleType != null) {
            recordTypeCheck(flexibleType);
        }
    }

    /**
     * The config must be an EncoderRegistry, since the cast throws ClassCastException otherwise.
     * Each pair of classes shares one encoder instance, so both classes in a pair are encoded the
     * same way.
     */
    public void registerSerializers(EncoderConfig config) {
        EncoderRegistry registry = (EncoderRegistry) config;
        registry.registerEncoder(Report.class, ReportEncoder.INSTANCE);
        registry.registerEncoder(ReportValue.class, ReportEncoder.INSTANCE);
        registry.registerEncoder(Session.class, SessionEncoder.INSTANCE);
        registry.registerEncoder(SessionValue.class, SessionEncoder.INSTANCE);
        registry.registerEncoder(AppInfo.class, AppInfoEncoder.INSTANCE);
        registry.registerEncoder(AppInfoValue.class, AppInfoEncoder.INSTANCE);
        registry.registerEncoder(TypeOperations.class, TypeOperationsEncoder.INSTANCE);
        registry.registerEncoder(TypeOperationsValue.class, TypeOperationsEncoder.INSTANCE);
        registry.registerEncoder(Platform.class, PlatformEncoder.INSTANCE);
        registry.registerEncoder(PlatformValue.class, PlatformEncoder.INSTANCE);
        registry.registerEncoder(Hardware.class, HardwareEncoder.INSTANCE);
        registry.registerEncoder(HardwareValue.class, HardwareEncoder.INSTANCE);
        registry.registerEncoder(BugReport.class, BugReportEncoder.INSTANCE);
        registry.registerEncoder(BugReportClickListener.class, BugReportEncoder.INSTANCE);
        registry.registerEncoder(FeatureRequest.class, FeatureRequestEncoder.INSTANCE);
        registry.registerEncoder(FeatureRequestClickListener.class, FeatureRequestEncoder.INSTANCE);
        registry.registerEncoder(Event.class, EventEncoder.INSTANCE);
        registry.registerEncoder(EventValue.class, EventEncoder.INSTANCE);
        registry.registerEncoder(EventDetails.class, EventDetailsEncoder.INSTANCE);
        registry.registerEncoder(EventDetailsValue.class, EventDetailsEncoder.INSTANCE);
        registry.registerEncoder(Execution.class, ExecutionEncoder.INSTANCE);
        registry.registerEncoder(ExecutionValue.class, ExecutionEncoder.INSTANCE);
        registry.registerEncoder(PlaybackCompletion.class, PlaybackCompletionEncoder.INSTANCE);
        registry.registerEncoder(PlaybackCompletionListener.class, PlaybackCompletionEncoder.INSTANCE);
        registry.registerEncoder(TimeFormat.class, TimeFormatEncoder.INSTANCE);
        registry.registerEncoder(TimeFormatPatterns.class, TimeFormatEncoder.INSTANCE);
        registry.registerEncoder(Frame.class, FrameEncoder.INSTANCE);
        registry.registerEncoder(FrameValue.class, FrameEncoder.INSTANCE);
        registry.registerEncoder(Failure.class, FailureEncoder.INSTANCE);
        registry.registerEncoder(FailureValue.class, FailureEncoder.INSTANCE);
        registry.registerEncoder(Signal.class, SignalEncoder.INSTANCE);
        registry.registerEncoder(SignalValue.class, SignalEncoder.INSTANCE);
        registry.registerEncoder(AlarmController.class, AlarmControllerEncoder.INSTANCE);
        registry.registerEncoder(AlarmControllerValue.class, AlarmControllerEncoder.INSTANCE);
        registry.registerEncoder(Song.class, SongEncoder.INSTANCE);
        registry.registerEncoder(SongViewHolder.class, SongEncoder.INSTANCE);
        registry.registerEncoder(Library.class, LibraryEncoder.INSTANCE);
        registry.registerEncoder(LibraryValue.class, LibraryEncoder.INSTANCE);
        registry.registerEncoder(Attribute.class, AttributeEncoder.INSTANCE);
        registry.registerEncoder(AttributeValue.class, AttributeEncoder.INSTANCE);
        registry.registerEncoder(LogEntry.class, LogEntryEncoder.INSTANCE);
        registry.registerEncoder(LogEntryValue.class, LogEntryEncoder.INSTANCE);
        registry.registerEncoder(AnalyticsLogger.class, AnalyticsLoggerEncoder.INSTANCE);
        registry.registerEncoder(AnalyticsLoggerValue.class, AnalyticsLoggerEncoder.INSTANCE);
    }

    /**
     * A receiver that is not a SimpleTypeMarker gives false without consulting
     * isInlineClassConstructor.
     */
    public boolean isSimpleTypeReceiver(KotlinTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return (receiver instanceof SimpleTypeMarker) && isInlineClassConstructor((SimpleTypeMarker) receiver);
    }

    /**
     * Turns a serialized key record into a key. The record's type URL must match the AES-EAX one,
     * and its payload must parse with version 0. The key size must be 16, 24 or 32 bytes and the
     * IV 12 or 16 bytes, while the tag size is fixed at 16. The output prefix type selects the
     * variant, and the key is built from the key bytes and the record's H field. For example, a
     * 20-byte key throws InvalidAlgorithmParameterException before any IV check.
     */
    @Override
    public Key V(t41 serialization) throws GeneralSecurityException {
        a21 variant;
        k41 protoSerialization = c21.a;
        if (!((r41) serialization).a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
        }
        try {
            o61 protoKey = o61.y(((r41) serialization).c, za1.b);
            if (protoKey.v() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            wn0 parametersBuilder = new wn0();
            int keySize = protoKey.A().t();
            if (keySize != 16 && keySize != 24 && keySize != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
            }
            parametersBuilder.a = keySize;
            int ivSize = protoKey.z().v();
            if (ivSize != 12 && ivSize != 16) {
                throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
            }
            parametersBuilder.b = ivSize;
            parametersBuilder.c = 16;
            f91 outputPrefixType = ((r41) serialization).e;
            // Ordinals 1 to 4 are accepted, with 2 and 4 giving the same variant; ordinal 0 or
            // anything above 4 throws.
            switch (outputPrefixType.ordinal()) {
                case 1:
                    variant = a21.b;
                    break;
                case 2:
                    variant = a21.c;
                    break;
                case 3:
                    variant = a21.d;
                    break;
                case 4:
                    variant = a21.c;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.zza());
            }
            parametersBuilder.d = variant;
            b21 parameters = parametersBuilder.W();
            wn keyBuilder = new wn(14);
            keyBuilder.b = parameters;
            keyBuilder.c = iy.f(protoKey.A().c());
            keyBuilder.d = ((r41) serialization).H;
            return keyBuilder.k();
        } catch (ub1 parseError) {
            throw new GeneralSecurityException("Parsing AesEaxcKey failed");
        }
    }

    /**
     * Only the id "kotlin.jvm.PlatformType" yields a real type; any other id produces an error
     * type whose text includes the id and both bounds. A proto with the isRaw extension gives
     * RawTypeImpl, and otherwise createFlexibleType runs, so equal bounds collapse to the lower
     * bound.
     */
    @Override
    public KotlinType createFlexibleTypeFromProto(TypeProto proto, String flexibleId, SupportClickListener lowerBound, SupportClickListener upperBound) {
        ArgChecks.checkParameter(proto, "proto");
        ArgChecks.checkParameter(flexibleId, "flexibleId");
        ArgChecks.checkParameter(lowerBound, "lowerBound");
        ArgChecks.checkParameter(upperBound, "upperBound");
        return !ArgChecks.areEqual(flexibleId, "kotlin.jvm.PlatformType") ? ErrorUtils.createErrorType("Error java flexible type with id: " + flexibleId + ". (" + lowerBound + ".." + upperBound + ")") : proto.hasExtension(JvmExtensions.isRaw) ? new RawTypeImpl(lowerBound, upperBound) : createFlexibleType(lowerBound, upperBound);
    }

    /**
     * Bounds-checks the index before delegating: with 2 arguments, index 2 or -1 returns null
     * rather than reaching getArgumentAtIndex.
     */
    @Override
    public TypeProjection getArgumentAt(SimpleTypeMarker receiver, int index) {
        ArgChecks.checkParameter(receiver, "receiver");
        boolean inRange = false;
        if (index >= 0 && index < getArgumentCount(receiver)) {
            inRange = true;
        }
        return inRange ? getArgumentAtIndex(receiver, index) : null;
    }

    /**
     * The getClass() call throws NullPointerException when the extracted source is null, before
     * anything is passed to StringUtils.awaitResult.
     */
    @Override
    public Object c(nv input) {
        com.google.android.gms.internal.measurement.f1_2 source = (com.google.android.gms.internal.measurement.f1_2) ((zk) input).a.b;
        source.getClass();
        return StringUtils.awaitResult(source, new com.google.android.gms.internal.measurement.e0_2(), 0, 500L);
    }

    /**
     * Answers with isCapturedOrStar applied to the receiver's type constructor.
     */
    @Override
    public boolean isNullableType(SimpleTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return isCapturedOrStar(getTypeConstructor(receiver));
    }

    /**
     * A null projection kind is rejected by checkValue before Utils.toVariance maps it.
     */
    @Override
    public TypeVariance getVariance(TypeProjection receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        ProjectionKind projectionKind = receiver.getProjectionKind();
        ArgChecks.checkValue(projectionKind, "this.projectionKind");
        return Utils.toVariance(projectionKind);
    }

    /**
     * Answers with isSingleClassifierType applied to the receiver's type constructor.
     */
    @Override
    public boolean isIntersectionType(SimpleTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return isSingleClassifierType(getTypeConstructor(receiver));
    }

    /**
     * True exactly for CapturedType instances; any other marker implementation gives false.
     */
    @Override
    public boolean isTypeCapturedFromStar(CapturedTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return receiver instanceof CapturedType;
    }

    /**
     * True exactly for IntegerLiteralType instances.
     */
    @Override
    public boolean isIntegerLiteralType(KotlinTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return receiver instanceof IntegerLiteralType;
    }

    /**
     * Runs isInlineClassConstructor on both the type representation and the unwrapped type, and
     * returns true only when the two answers disagree.
     */
    @Override
    public boolean hasDifferentNullability(UnwrappedType receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return isInlineClassConstructor(getTypeRepresentation(receiver)) != isInlineClassConstructor(getUnwrappedType(receiver));
    }

    /**
     * Reports whatever the projection's own isStarProjection returns.
     */
    @Override
    public boolean isStarProjectionArgument(TypeProjection receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return receiver.isStarProjection();
    }

    /**
     * False when there is no expanded type; otherwise true when asTypeConstructorClassifier finds
     * a result for it.
     */
    @Override
    public boolean isInlineClassType(SimpleTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        SupportClickListener expandedType = getExpandedType(receiver);
        return (expandedType != null ? asTypeConstructorClassifier(expandedType) : null) != null;
    }

    /**
     * Each call returns a new two-element array holding fresh v2_2 and x1_2 instances; the uri and
     * map are not used.
     */
    @Override
    public com.google.android.gms.internal.ads.f_2[] s0(Uri uri, Map map) {
        int flag = com.google.android.gms.internal.ads.i_2.a;
        AtomicInteger counter = ku.d0;
        return new com.google.android.gms.internal.ads.f_2[]{new v2_2(), new x1_2()};
    }

    /**
     * Unwraps the projection's type, so callers get an UnwrappedType rather than the wrapper.
     */
    @Override
    public UnwrappedType getArgumentType(TypeProjection receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return receiver.getType().unwrap();
    }

    /**
     * Needs both conditions: the captured constructor must satisfy isArrayType, and
     * isNotMarkedStub must be false for the receiver.
     */
    @Override
    public boolean isDefinitelyNotNullType(KotlinTypeMarker receiver) {
        ArgChecks.checkParameter(receiver, "receiver");
        return isArrayType(captureFromExpression(receiver)) && !isNotMarkedStub(receiver);
    }

    /**
     * Parses an AES-CTR-HMAC key record, which must carry the matching type URL and version 0. The
     * AES key must be 16, 24 or 32 bytes, the HMAC key at least 16, the IV 12 to 16 and the tag at
     * least 10. The hash type value must be 3 to 7. The variant and the id requirement come from
     * the record, and both key byte arrays are copied into the key. For example, IV 14 passes
     * while tag 8 throws.
     */
    @Override
    public Key z0(p8_2 serialization) throws GeneralSecurityException {
        n5_2 variant;
        m5_2 hashType;
        g8_2 protoSerialization = p5_2.a;
        if (!((n8_2) serialization).a.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
        }
        try {
            z9_2 protoKey = z9_2.w(((n8_2) serialization).c, com.google.android.gms.internal.firebase_auth_api.p1.a);
            if (protoKey.t() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AeadParametersBuilder parametersBuilder = new AeadParametersBuilder((StringUtils) null);
            int aesKeySize = protoKey.x().z().j();
            if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(aesKeySize)));
            }
            parametersBuilder.aesKeySize = aesKeySize;
            int hmacKeySize = protoKey.y().z().j();
            if (hmacKeySize < 16) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", Integer.valueOf(hmacKeySize)));
            }
            parametersBuilder.hmacKeySize = hmacKeySize;
            int ivSize = protoKey.x().y().t();
            if (ivSize < 12 || ivSize > 16) {
                throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; IV size must be between 12 and 16 bytes", Integer.valueOf(ivSize)));
            }
            parametersBuilder.ivSize = ivSize;
            int tagSize = protoKey.y().y().t();
            if (tagSize < 10) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", Integer.valueOf(tagSize)));
            }
            parametersBuilder.tagSize = tagSize;
            int hashTypeValue = protoKey.y().y().y();
            // Values 3 to 7 each map to one hash type, and anything else throws with the value's
            // name from m3_2.V.
            switch (hashTypeValue) {
                case 3:
                    hashType = m5_2.b;
                    break;
                case 4:
                    hashType = m5_2.e;
                    break;
                case 5:
                    hashType = m5_2.d;
                    break;
                case 6:
                    hashType = m5_2.f;
                    break;
                case 7:
                    hashType = m5_2.c;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse HashType: " + m3_2.V(hashTypeValue));
            }
            parametersBuilder.hashType = hashType;
            ed_2 outputPrefixType = ((n8_2) serialization).e;
            // Same mapping as in V: ordinals 2 and 4 give the same variant, and any ordinal
            // outside 1 to 4 throws.
            switch (outputPrefixType.ordinal()) {
                case 1:
                    variant = n5_2.b;
                    break;
                case 2:
                    variant = n5_2.c;
                    break;
                case 3:
                    variant = n5_2.d;
                    break;
                case 4:
                    variant = n5_2.c;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.zza());
            }
            parametersBuilder.variant = variant;
            o5_2 parameters = parametersBuilder.build();
            AeadKeyBuilder keyBuilder = new AeadKeyBuilder((BuilderAccess) null);
            keyBuilder.parameters = parameters;
            keyBuilder.aesKeyBytes = KeyBytes.copyFrom(protoKey.x().z().v());
            keyBuilder.hmacKeyBytes = KeyBytes.copyFrom(protoKey.y().z().v());
            keyBuilder.idRequirement = ((n8_2) serialization).f;
            return keyBuilder.build();
        } catch (d2 parseError) {
            throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
        }
    }

    /**
     * Casts the input to Exception, which throws ClassCastException for other types, then returns
     * a fixed string regardless of the exception.
     */
    @Override
    public Object zza_5(Object input) {
        Exception exception = (Exception) input;
        return "";
    }

    /**
     * The context is ignored, so this builds the same stateless object as the no-argument
     * constructor.
     */
    public TypeContextAdapter(Context context) {
    }

    @Override
    public void zza_2() {
    }

    /**
     * Casts the input to l10 and calls its b(); any other type throws ClassCastException.
     */
    @Override
    public void zza(Object input) {
        ((l10) input).b();
    }

    /**
     * Returns 1 when the codec's a field starts with "OMX.google" and 0 otherwise; a null a field
     * would throw NullPointerException.
     */
    @Override
    public int zza_4(Object input) {
        al1 codec = (al1) input;
        Pattern pattern = ml1.a;
        return codec.a.startsWith("OMX.google") ? 1 : 0;
    }

    /**
     * Returns -1 boxed as an Integer.
     */
    @Override
    public Object zza_7() {
        return -1;
    }

    /**
     * The remaining type queries mostly forward to TypeOperations; when the helper takes this as
     * its first argument, it gets the adapter as context.
     */
    @Override
    public boolean isProperTypeVariable(KotlinTypeMarker receiver) {
        return TypeOperations.isProperTypeVariable(this, receiver);
    }

    /**
     * asContext, asSelf, asBuilder and asTypeCheckerContext all return this same object.
     */
    @Override
    public Node asContext() {
        return this;
    }

    @Override
    public Collection getSupertypes(TypeConstructorMarker constructor) {
        return TypeOperations.getSupertypes(constructor);
    }

    @Override
    public TypeProjection getParameterType(ArgumentListMarker receiver, int index) {
        return TypeOperations.getParameterType(this, receiver, index);
    }

    @Override
    public ArgumentListMarker getClassifierOf(SimpleTypeMarker receiver) {
        return TypeOperations.getClassifierOf(receiver);
    }

    @Override
    public TypeParameterMarker getTypeParameter(TypeConstructorMarker receiver, int index) {
        return TypeOperations.getTypeParameter(receiver, index);
    }

    /**
     * The helper receives this as context along with both simple types.
     */
    @Override
    public UnwrappedType commonSupertype(SimpleTypeMarker first, SimpleTypeMarker second) {
        return TypeOperations.commonSupertype(this, first, second);
    }

    @Override
    public boolean isEqualTypes(TypeParameterMarker parameter, TypeConstructorMarker constructor) {
        return TypeOperations.isEqualTypes(parameter, constructor);
    }

    /**
     * The entry point processReceiver uses to record flexible receivers.
     */
    public void recordTypeCheck(FlexibleTypeMarker type) {
        TypeOperations.recordTypeCheck(type);
    }

    @Override
    public UnwrappedType getLowerBound(CapturedTypeMarker receiver) {
        return TypeOperations.getLowerBound(receiver);
    }

    @Override
    public FlexibleBounds getFlexibleBounds(KotlinTypeMarker receiver) {
        return TypeOperations.getFlexibleBounds(receiver);
    }

    /**
     * Built from the wall clock at millisecond resolution, so the result is always a whole number
     * of milliseconds: 1500 ms becomes 1500000000 ns. It is not monotonic.
     */
    public long currentTimeNanos() {
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
    }

    @Override
    public KotlinTypeMarker withNullability(KotlinTypeMarker receiver) {
        return TypeOperations.withNullability(this, receiver);
    }

    @Override
    public void markCaptured(SimpleTypeMarker type) {
        TypeOperations.markCaptured(type);
    }

    @Override
    public CaptureStatus getCaptureStatus(CapturedTypeMarker type) {
        return TypeOperations.getCaptureStatus(type);
    }

    public boolean isNotMarkedStub(KotlinTypeMarker type) {
        return TypeOperations.isNotMarkedStub(type);
    }

    /**
     * Empty body; the type and constructor are ignored.
     */
    @Override
    public void bindTypeArgument(SimpleTypeMarker type, TypeConstructorMarker constructor) {
    }

    /**
     * Returns the approximated form of the expanded type when both steps give a value, and
     * otherwise the original type unchanged; approximation is asked with true.
     */
    public KotlinTypeMarker replaceWithExpandedType(KotlinTypeMarker type) {
        SupportClickListener expandedType = getExpandedType(type);
        if (expandedType != null) {
            SupportClickListener approximated = approximateCapturedType(expandedType, true);
            if (approximated != null) {
                type = approximated;
            }
        }
        return type;
    }

    @Override
    public boolean isCaptureCompatible(TypeConstructorMarker constructor) {
        return TypeOperations.isCaptureCompatible(constructor);
    }

    @Override
    public CapturedTypeMarker asTypeConstructorClassifier(SimpleTypeMarker receiver) {
        return TypeOperations.asTypeConstructorClassifier(this, receiver);
    }

    @Override
    public boolean isIntegerType(TypeConstructorMarker constructor) {
        return TypeOperations.isIntegerType(constructor);
    }

    @Override
    public boolean isTypeVariable(TypeConstructorMarker constructor) {
        return TypeOperations.isTypeVariable(constructor);
    }

    /**
     * Empty body; all three arguments are ignored.
     */
    @Override
    public void Q(boolean z, Context context, p10 listener) {
    }

    @Override
    public FlexibleType asFlexibleType(KotlinTypeMarker type) {
        return TypeOperations.asFlexibleType(type);
    }

    @Override
    public SupportClickListener getRuntimeType(DynamicTypeMarker type) {
        return TypeOperations.getRuntimeType(type);
    }

    @Override
    public SimpleTypeMarker getUnwrappedType(KotlinTypeMarker type) {
        return TypeOperations.getUnwrappedType(this, type);
    }

    @Override
    public ScopedType getMemberScope(SimpleTypeMarker type) {
        return TypeOperations.getMemberScope(type);
    }

    @Override
    public boolean isProjectionAny(TypeConstructorMarker constructor) {
        return TypeOperations.isProjectionAny(constructor);
    }

    @Override
    public boolean isInlineClassConstructor(SimpleTypeMarker type) {
        return TypeOperations.isInlineClassConstructor(type);
    }

    @Override
    public Node asSelf() {
        return this;
    }

    @Override
    public UnwrappedType makeFlexibleSimple(KotlinTypeMarker type) {
        return TypeOperations.makeFlexibleSimple(type);
    }

    @Override
    public Node asBuilder() {
        return this;
    }

    /**
     * Ignores the key and comparator and returns this unchanged, like the other mutators here.
     */
    @Override
    public Node withComparator(Object key, Comparator comparator) {
        return this;
    }

    @Override
    public SupportClickListener createCapturedType(SimpleTypeMarker receiver, CaptureStatus captureStatus) {
        return TypeOperations.createCapturedType(receiver, captureStatus);
    }

    @Override
    public TypeAttributes getAnnotations(CapturedTypeMarker type) {
        return TypeOperations.getAnnotations(type);
    }

    @Override
    public VarianceType getTypeOfVariance(FlexibleTypeMarker type) {
        return TypeOperations.getTypeOfVariance(type);
    }

    @Override
    public boolean isArrayType(TypeConstructorMarker constructor) {
        return TypeOperations.isArrayType(constructor);
    }

    /**
     * Ignores the color and branches and returns this.
     */
    @Override
    public Node withBoundary(Color color, Branch left, Branch right) {
        return this;
    }

    /**
     * Used by isDefinitelyNotNullType to get the constructor that isArrayType checks.
     */
    @Override
    public TypeConstructorMarker captureFromExpression(KotlinTypeMarker receiver) {
        return TypeOperations.captureFromExpression(this, receiver);
    }

    /**
     * Together with getValue, isEmpty, size and isMarked, this reports an empty, unmarked node
     * with no key and no value.
     */
    @Override
    public Object getKey() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public TypeProjection getNormalizedType(CapturedTypeConstructor constructor) {
        return TypeOperations.getNormalizedType(constructor);
    }

    @Override
    public void clearState(SimpleTypeMarker type) {
        TypeOperations.clearState(type);
    }

    @Override
    public Collection getSupertypesOf(SimpleTypeMarker type) {
        return TypeOperations.getSupertypesOf(this, type);
    }

    /**
     * Reports empty whatever was passed to the mutators.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public List getTypeArguments(KotlinTypeMarker type) {
        return TypeOperations.getTypeArguments(type);
    }

    @Override
    public int getArgumentCount(KotlinTypeMarker type) {
        return TypeOperations.getArgumentCount(type);
    }

    @Override
    public int getParameterCount(TypeConstructorMarker constructor) {
        return TypeOperations.getParameterCount(constructor);
    }

    @Override
    public TypeVariance getVarianceOf(TypeParameterMarker parameter) {
        return TypeOperations.getVarianceOf(parameter);
    }

    /**
     * Returns null for any name and namespace.
     */
    @Override
    public String resolveName(String name, String namespace) {
        return null;
    }

    @Override
    public Node asTypeCheckerContext() {
        return this;
    }

    /**
     * Unlike the other node methods, this returns a new ValueNode holding the key and value; the
     * comparator is not used.
     */
    @Override
    public Node createRange(Object key, Object value, Comparator comparator) {
        return new ValueNode(key, value);
    }

    @Override
    public SupportClickListener approximateType(FlexibleTypeMarker type) {
        return TypeOperations.approximateType(type);
    }

    /**
     * Empty body; there is no state to reset.
     */
    @Override
    public void reset() {
    }

    /**
     * Also serves isNullableType, which calls it on the receiver's constructor.
     */
    @Override
    public boolean isCapturedOrStar(TypeConstructorMarker constructor) {
        return TypeOperations.isCapturedOrStar(constructor);
    }

    /**
     * Used by isInlineClassType and replaceWithExpandedType, which handle a null result.
     */
    @Override
    public SupportClickListener getExpandedType(KotlinTypeMarker type) {
        return TypeOperations.getExpandedType(type);
    }

    /**
     * Does no bounds check itself; getArgumentAt checks the index before calling it.
     */
    @Override
    public TypeProjection getArgumentAtIndex(KotlinTypeMarker type, int index) {
        return TypeOperations.getArgumentAtIndex(type, index);
    }

    /**
     * Also serves isIntersectionType, which calls it on the receiver's constructor.
     */
    @Override
    public boolean isSingleClassifierType(TypeConstructorMarker constructor) {
        return TypeOperations.isSingleClassifierType(constructor);
    }

    @Override
    public SupertypeSet getCommonSupertypes(SimpleTypeMarker type) {
        return TypeOperations.getCommonSupertypes(this, type);
    }

    @Override
    public UnwrappedType createIntersectionType(ArrayList intersectedTypes) {
        return TypeOperations.createIntersectionType(intersectedTypes);
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isSubtypeOf(TypeConstructorMarker subType, TypeConstructorMarker superType) {
        return TypeOperations.isSubtypeOf(subType, superType);
    }

    @Override
    public boolean areEqualTypeConstructors(SimpleTypeMarker first, SimpleTypeMarker second) {
        return TypeOperations.areEqualTypeConstructors(first, second);
    }

    /**
     * replaceWithExpandedType calls this with true and keeps the original type when it returns
     * null.
     */
    @Override
    public SupportClickListener approximateCapturedType(SimpleTypeMarker type, boolean isSubtype) {
        return TypeOperations.approximateCapturedType(type, isSubtype);
    }

    @Override
    public boolean isPrimitiveType(SimpleTypeMarker type) {
        return TypeOperations.isPrimitiveType(type);
    }

    @Override
    public boolean isMarked() {
        return false;
    }

    @Override
    public List getSupertypeLists(TypeConstructorMarker constructor) {
        return TypeOperations.getSupertypeLists(constructor);
    }

    /**
     * Supplies the constructor for isNullableType and isIntersectionType.
     */
    @Override
    public Resource getTypeConstructor(SimpleTypeMarker type) {
        return TypeOperations.getTypeConstructor(type);
    }

    /**
     * hasDifferentNullability compares this result with getUnwrappedType.
     */
    @Override
    public SimpleTypeMarker getTypeRepresentation(KotlinTypeMarker type) {
        return TypeOperations.getTypeRepresentation(this, type);
    }

    @Override
    public int getParameterIndex(ArgumentListMarker receiver) {
        return TypeOperations.getParameterIndex(this, receiver);
    }

    @Override
    public boolean isDenotable(CapturedTypeMarker type) {
        return TypeOperations.isDenotable(type);
    }

    @Override
    public SupportClickListener expandTypeAlias(FlexibleTypeMarker type) {
        return TypeOperations.expandTypeAlias(type);
    }
}
