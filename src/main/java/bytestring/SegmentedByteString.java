/*
 * Represents one byte string whose contents are spread across several byte arrays. The directory
 * indexes them: its first half holds cumulative end positions and its second half the start offset
 * inside each array, so a logical position maps to a segment and to the array index (pos -
 * previous end) + start. Operations that need contiguous bytes, such as hex, toString,
 * toAsciiLowercase and serialization, flatten through toByteArray. Digest, hashing, range
 * comparison and writing into a Buffer2 walk the segments in place.
 */
package bytestring;

import java.security.MessageDigest;

import checks.ArrayChecks;
import collections.ArrayCopy;
import runtime.ArgChecks;
import lookup.SegmentLookup;

public final class SegmentedByteString extends ByteString {

    // first half: cumulative end position of each segment in `segments`
    // second half: start offset of each segment inside its own array
    public final transient byte[][] segments;
    /**
     * Holds twice segments.length entries; with segment A starting at index 2 holding 3 bytes and
     * segment B starting at 0 holding 4, it is [3, 7, 2, 0].
     */
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directories) {
        // The inherited array is empty, so content comes only from segments and directory, which
        // is why size and byte access are overridden here.
        super(ByteString.EMPTY.data);
        this.segments = segments;
        directory = directories;
    }

   @Override
    public final ByteString digest(String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            int currentPos = 0;
            for (int i = 0, length = segments.length; i < length; i++) {
                int pos = directory[length + i];
                int limit = directory[i];
                byte[] data = segments[i];
                // Directory ends are cumulative, so limit - currentPos is this segment's own byte
                // count, read from its start offset pos.
                messageDigest.update(data, pos, limit - currentPos);
                currentPos = limit;
            }
            byte[] digestBytes = messageDigest.digest();
            byte[] digestBytes2 = digestBytes;
            ArgChecks.checkNotNull(digestBytes2, "digestBytes");
            return new ByteString(digestBytes2);
        } catch (Throwable e) {
            // Rethrows a checked failure, such as NoSuchAlgorithmException for an unknown
            // algorithm name, without wrapping it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String hex() {
        return new ByteString(toByteArray()).hex();
    }

    @Override
    public final byte[] toByteArray() {
        // The final cumulative end is the total length, and each segment's bytes go right after
        // the previous segment's.
        byte[] result = new byte[size()];
        int resultPos = 0;
        int currentPos = 0;
        for (int i = 0, length = segments.length; i < length; i++) {
            int pos = directory[length + i];
            int limit = directory[i];
            byte[] data = segments[i];
            int copySize = limit - currentPos;
            int oldResultPos = resultPos;
            ArrayCopy.copy(oldResultPos, pos, pos + copySize, data, result);
            resultPos = oldResultPos + copySize;
            currentPos = limit;
        }
        return result;
    }

    @Override
    public final byte[] internalArray() {
        return toByteArray();
    }

    @Override
    public final byte getByte(int pos) {
        // Rejects a pos outside 0 until size before any segment lookup is done.
        ArrayChecks.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
        int segmentIndex = SegmentLookup.segment(this, pos);
        int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
        int dataOffset = directory[segments.length + segmentIndex];
        // With the directory [3, 7, 2, 0], pos 5 falls in segment 1, whose logical start is 3,
        // giving array index 5 - 3 + 0 = 2.
        return segments[segmentIndex][(pos - segmentOffset) + dataOffset];
    }

    @Override
    public final int size() {
        // This is the last cumulative end; with zero segments it would index directory at -1, so
        // at least one segment is required.
        return directory[segments.length - 1];
    }

    @Override
    public final String toString() {
        return new ByteString(toByteArray()).toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any ByteString of equal size compares equal when its bytes match, segmented or not.
        return (other instanceof ByteString)
                && ((ByteString) other).size() == size()
                && regionMatches((ByteString) other, size());
    }

    @Override
    public final int hashCode() {
        // A cached 0 means not yet computed, so content whose hash really is 0 is recomputed on
        // every call.
        int result = hash;
        if (result != 0) {
            return result;
        } else {
            int currentPos = 0;
            int hashCode = 1;
            for (int i = 0, length = segments.length; i < length; i++) {
                int pos = directory[length + i];
                int limit = directory[i];
                byte[] data = segments[i];
                // The end index inside data is this segment's byte count plus its start offset.
                int newCurrentPos = limit - currentPos + pos;
                for (int j = pos; j < newCurrentPos; j++) {
                    int c = data[j];
                    // Same recurrence as java.util.Arrays.hashCode over the concatenated bytes.
                    hashCode = 31 * hashCode + c;
                }
                currentPos = limit;
            }
            hash = hashCode;
            return hashCode;
        }
    }

   @Override
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        ArgChecks.checkNotNullParam(other, "other");
        // Offsets or counts that run out of range give false instead of an exception.
        if (offset >= 0 && offset <= size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
            int limit = offset + byteCount;
            for (int i = SegmentLookup.segment(this, offset); offset < limit; i++) {
                int segmentOffset = i == 0 ? 0 : directory[i - 1];
                int segmentSize = directory[i] - segmentOffset;
                int dataOffset = directory[segments.length + i];
                // The slice ends at whichever comes first, the segment's logical end or the
                // requested limit; with ends [3, 7], offset 1 and byteCount 5 compare 2 bytes,
                // then 3.
                int segmentSlice = Math.min(limit, segmentSize + segmentOffset) - offset;
                int segmentOffset2 = offset - segmentOffset + dataOffset;
                if (!ArrayChecks.arrayRangeEquals(segmentOffset2, otherOffset, segmentSlice, segments[i], other)) {
                    return false;
                }
                otherOffset += segmentSlice;
                offset += segmentSlice;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean regionMatches(ByteString other, int offset) {
        ArgChecks.checkNotNullParam(other, "other");
        int thisOff = 0 + 0;
        // Here offset acts as a byte count: the first offset bytes of this string are compared
        // with other's first offset bytes, and a count above size gives false.
        int offset1 = 0 + size() - offset;
        if (offset1 < 0) {
            return false;
        } else {
            int limit = thisOff + offset;
            int currentPos = 0;
            int segmentIndex = SegmentLookup.segment(this, 0);
            for (int i = segmentIndex; thisOff < limit; i++) {
                int segmentOffset = i == 0 ? 0 : directory[i - 1];
                int segmentSize = directory[i] - segmentOffset;
                int dataOffset = directory[segments.length + i];
                int segmentSlice = Math.min(limit, segmentSize + segmentOffset) - thisOff;
                int segmentOffset2 = thisOff - segmentOffset + dataOffset;
                // The comparison is delegated to other, with this segment's array as the byte[]
                // side.
                if (!other.rangeEquals(currentPos, segments[i], segmentOffset2, segmentSlice)) {
                    return false;
                }
                currentPos += segmentSlice;
                thisOff += segmentSlice;
            }
            return true;
        }
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return new ByteString(toByteArray()).toAsciiLowercase();
    }

    @Override
    public final String base64() {
        throw null;
    }

    @Override
    public final void write(Buffer2 buffer, int byteCount) {
        ArgChecks.checkNotNullParam(buffer, "buffer");
        int thisOff = 0;
        int lim = thisOff + byteCount;
        // Each slice of a segment's array becomes one new Segment appended to the buffer's
        // circular list.
        for (int i = SegmentLookup.segment(this, 0); thisOff < lim; i++) {
            int segmentOffset = i == 0 ? 0 : directory[i - 1];
            int segmentSize = directory[i] - segmentOffset;
            int dataPos = directory[segments.length + i];
            int segmentLim = Math.min(lim, segmentSize + segmentOffset);
            // dataLim is the array index just past the slice, that is, its start index in the
            // array plus the slice length.
            int dataLim = (thisOff - segmentOffset) + dataPos + (segmentLim - thisOff);
            byte[] data = segments[i];
            Segment segment = new Segment(data, dataPos + (thisOff - segmentOffset), dataLim, true);
            Segment tail = buffer.head;
            // An empty buffer takes the new segment as its head, linked to itself; otherwise the
            // segment is pushed onto the tail, head.prev.
            if (tail == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                Segment prev = tail.prev;
                ArgChecks.requireNonNull(prev);
                prev.push(segment);
            }
            thisOff = segmentLim;
        }
        // The size is raised once, by the full count, after all segments are linked.
        buffer.size += (long) byteCount;
    }

    /**
     * Java serialization writes a flat ByteString instead, because segments and directory are
     * transient and would otherwise be lost.
     */
    private final Object writeReplace() {
        return new ByteString(toByteArray());
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
