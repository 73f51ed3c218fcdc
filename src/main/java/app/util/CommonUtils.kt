/*
 * Gathers unrelated static helpers in the companion object of an abstract class; none of the
 * helpers calls the abstract members. The groups are: elliptic-curve key decoding, point encoding
 * and key agreement through JCA factories; ZIP end-of-central-directory search and unsigned or
 * fixed-point ByteBuffer reads; partial UTF-8 validation; int-to-enum conversions; JSON snapshots
 * of view geometry built from the current config flags; future and coroutine helpers; and type
 * approximation over descriptors. Several helpers depend on each other: computeSharedSecret runs
 * checkKeysMatch first, sha1 feeds bytesToHex, getTotalRamBytes fills the shared
 * cachedTotalRamBytes under a lock, and approximateCapturedTypes recurses and ends in
 * replaceTypeArguments.
 */
package app.util

import af.h1_2
import af.i0_2
import af.j1_2
import af.l1_2
import af.m0_2
import af.w0_2
import af.z0_2
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.a01
import com.google.android.gms.internal.ads.c01
import com.google.android.gms.internal.ads.ed0
import com.google.android.gms.internal.ads.eq0
import com.google.android.gms.internal.ads.ex0
import com.google.android.gms.internal.ads.f01
import com.google.android.gms.internal.ads.gn0
import com.google.android.gms.internal.ads.gv0
import com.google.android.gms.internal.ads.gx0
import com.google.android.gms.internal.ads.iz0
import com.google.android.gms.internal.ads.jz0
import com.google.android.gms.internal.ads.ka0
import com.google.android.gms.internal.ads.ke_2
import com.google.android.gms.internal.ads.kz
import com.google.android.gms.internal.ads.kz0
import com.google.android.gms.internal.ads.lv0
import com.google.android.gms.internal.ads.o01
import com.google.android.gms.internal.ads.oz0
import com.google.android.gms.internal.ads.pz0
import com.google.android.gms.internal.ads.q01
import com.google.android.gms.internal.ads.ro0
import com.google.android.gms.internal.ads.ry0
import com.google.android.gms.internal.ads.sy0
import com.google.android.gms.internal.ads.t91
import com.google.android.gms.internal.ads.tv0
import com.google.android.gms.internal.ads.uz0
import com.google.android.gms.internal.ads.vz0
import com.google.android.gms.internal.ads.w31
import com.google.android.gms.internal.firebase_auth_api.ee_2
import com.google.android.gms.internal.firebase_auth_api.o8_2
import com.google.android.gms.internal.measurement.e6_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.i2_2
import com.google.protobuf.j2_2
import g4.b0_2
import g4.d0_2
import h0.n1_2
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.ObjectInputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.math.BigInteger
import java.net.Socket
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPrivateKeySpec
import java.security.spec.ECPublicKeySpec
import java.security.spec.EllipticCurve
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Scanner
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import java.util.regex.Pattern
import javax.crypto.KeyAgreement
import kotlinx.coroutines.flow.j0_2
import kotlinx.coroutines.flow.l0_2
import ld.c0_2
import ld.p0_2
import ld.y0_2
import lf.c1_2
import lf.f1_2
import lf.m1_2
import lf.o1_2
import lf.v1_2
import lf.z_2
import od.n0_2
import org.json.JSONException
import org.json.JSONObject
import v6.a0_2
import v6.e0_2
import zb.s0_2
import zb.z1_2

/**
 * Subclasses supply the executor, dispatcher, release, create, handle and delegate members; the
 * companion helpers below use none of them, so they can be called without an instance.
 */
abstract class CommonUtils {

    abstract fun getScheduledExecutor(): ScheduledExecutorService

    abstract fun getDispatcher(): z1_2

    abstract fun release()

    abstract fun create(request: zb.p0_2): s0_2

    abstract fun handle(source: zb.r_2, listener: h.f_2)

    abstract fun getDelegate(): zb.f_2

    companion object {

        @JvmField
        var protobufValue: com.google.protobuf.k_2? = null

        /**
         * bytesToHex indexes this table with values from 0 to 15, one for each 4-bit nibble of a
         * byte.
         */
        @JvmField
        val HEX_DIGITS: CharArray = charArrayOf()

        /**
         * A value of -1 means not yet computed. getTotalRamBytes replaces it once under the
         * companion lock, and stores 0 when parsing fails, so /proc/meminfo is read again only if
         * some caller resets this public field to -1.
         */
        @JvmField
        var cachedTotalRamBytes: Long = -1L

        @JvmField
        val adsOperation10: eq0 = eq0(10)

        @JvmField
        val adsOperation28: eq0 = eq0(28)

        @JvmField
        val adsOperation16: ka0 = ka0(16)

        @JvmField
        val protobufHelper: i2_2 = i2_2()

        @JvmField
        val protobufSupport: j2_2 = j2_2()

        @JvmField
        val sharedOperation3: ba.a_2 = ba.a_2(3)

        /**
         * Presence is checked with l before the value is read with k, so an absent extension gives
         * null rather than whatever k would return for it.
         */
        @JvmStatic
        fun getExtensionOrNull(message: ke.p_2, extension: ke.r_2): Any? {
            return if (message.l(extension)) message.k(extension) else null
        }

        /**
         * Returns the converted element at index, or null when the repeated field is absent or too
         * short. A negative index passes the size test and reaches List.get, which throws
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun getRepeatedExtensionElement(message: ke.p_2, extension: ke.r_2, index: Int): Any? {
            message.p(extension)
            val fields = message.a
            val descriptor = extension.d
            // descriptor.d marks the extension as repeated; singular extensions are rejected
            // before any list cast is tried.
            if (!descriptor.d) {
                throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
            }
            val field: Any? = fields.e(descriptor)
            // A missing field counts as size 0, so for a three-element list index 3 gives null and
            // index 1 gives element 1.
            return if (index < (if (field == null) 0 else (field as List<*>).size)) {
                message.p(extension)
                if (!descriptor.d) {
                    throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
                }
                val repeated = fields.e(descriptor) ?: throw IndexOutOfBoundsException()
                // Each element passes through extension.a before it is returned, so callers
                // receive the converted form, not the stored one.
                extension.a((repeated as List<*>)[index])
            } else {
                null
            }
        }

        /**
         * The sy0 object is built from the source future, the exception class and the fallback,
         * and is registered on the source through a with an executor that wc.h_2.B0 derives from
         * both. It is returned at once and completes only when the source future does.
         */
        @JvmStatic
        fun transformAsyncWithExecutor(future: f01, exceptionType: Class<*>, fallback: lv0, executor: Executor): sy0 {
            val catching = sy0(future, exceptionType, fallback)
            future.a(catching, wc.h_2.B0(executor, catching))
            return catching
        }

        /**
         * The first resource name is tried before the second one, and 0 from findResourceId means
         * the name was not found. When neither name resolves, the result is null.
         */
        @JvmStatic
        fun getCrashlyticsMappingFileId(context: Context): String? {
            var id = findResourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
            if (id == 0) {
                id = findResourceId(context, "com.crashlytics.android.build_id", "string")
            }
            return if (id != 0) {
                context.getResources().getString(id)
            } else null
        }

        /**
         * Gives an empty object for a null view. If a JSONException occurs, the object keeps
         * whatever keys were added before it.
         */
        @JvmStatic
        fun getLockScreenInfo(context: Context?, view: View?): JSONObject {
            val info = JSONObject()
            if (view == null) {
                return info
            }
            try {
                val adUtils: e0_2 = s6.k_2.A.c
                info.put("can_show_on_lock_screen", e0_2.w(view))
                val locked: Boolean
                if (context != null) {
                    // A null context, a missing service or a service of another type all report
                    // the keyguard as unlocked.
                    val systemService = context.getSystemService("keyguard")
                    val keyguardManager: KeyguardManager? =
                        if (systemService != null && systemService is KeyguardManager) systemService else null
                    locked = keyguardManager != null && keyguardManager.isKeyguardLocked
                } else {
                    locked = false
                }
                info.put("is_keyguard_locked", locked)
            } catch (e: JSONException) {
                a0_2.j("Unable to get lock screen information")
            }
            return info
        }

        /**
         * A delegate that is not kotlinx.coroutines.internal.d_2 always gets a fresh lf.j_2 built
         * with 1.
         */
        @JvmStatic
        fun getOrCreateCancellableContinuation(delegate: oc.e_2): lf.j_2 {
            if (delegate !is kotlinx.coroutines.internal.d_2) {
                return lf.j_2(1, delegate)
            }
            // The continuation from g() is reused only when u() accepts it. Otherwise, and when
            // g() returns null, a new lf.j_2 is built with 2.
            var continuation: lf.j_2? = delegate.g()
            if (continuation != null) {
                if (!continuation.u()) {
                    continuation = null
                }
                if (continuation != null) {
                    return continuation
                }
            }
            return lf.j_2(2, delegate)
        }

        /**
         * Runs ECDH between a local private key and a peer public key on the same curve. It
         * returns the raw shared secret only after checking that the secret, read as an x
         * coordinate, lies in the field range and has a square root of x³ + ax + b. checkKeysMatch
         * must succeed first, so mismatched parameters fail before any agreement work.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun computeSharedSecret(privateKey: ECPrivateKey, publicKey: ECPublicKey): ByteArray {
            checkKeysMatch(privateKey, publicKey)
            val w = publicKey.getW()
            // The peer point and the private key's curve go to w31.b before the peer key is built,
            // so the key spec is made only from a point that passed that call.
            w31.b(w, privateKey.getParams().getCurve())
            val keySpec = ECPublicKeySpec(w, privateKey.getParams())
            // KeyFactory and KeyAgreement instances come from the t91 providers. The peer key is
            // rebuilt with the private key's parameters, not the public key's, which
            // checkKeysMatch showed to be equal.
            val peerKey: PublicKey = (t91.f.a("") as KeyFactory).generatePublic(keySpec)
            val agreement = t91.d.a("") as KeyAgreement

            agreement.init(privateKey)
            try {
                agreement.doPhase(peerKey, true)
                val secret = agreement.generateSecret()
                val curve = privateKey.getParams().getCurve()
                // The secret is read as an unsigned big-endian integer, so a leading 0x80 byte
                // does not make it negative.
                val x = BigInteger(1, secret)
                // w31.a(curve) is used as the field prime p throughout. A secret equal to or above
                // p, or negative, goes to "shared secret is out of range".
                if (x.signum() != -1 && x.compareTo(w31.a(curve)) < 0) {
                    // The shared x coordinate must have a square root of x^3 + ax + b modulo p.
                    var root: BigInteger? = null
                    val prime = w31.a(curve)
                    val curveA = curve.getA()
                    val curveB = curve.getB()
                    // The right-hand side of the curve equation, x³ + ax + b mod p, is built from
                    // (x·x + a)·x + b.
                    val rhs: BigInteger = x.multiply(x).add(curveA).multiply(x).add(curveB).mod(prime)

                    if (prime.signum() != 1) {
                        throw InvalidAlgorithmParameterException("p must be positive")
                    }
                    val value = rhs.mod(prime)
                    if (value.equals(BigInteger.ZERO)) {
                        root = BigInteger.ZERO
                    } else {
                        // When p ≡ 3 (mod 4), the root is value^((p+1)/4). For example p = 7 and
                        // value 2 give 2² = 4, and 4² = 16 ≡ 2.
                        if (prime.testBit(0) && prime.testBit(1)) {
                            root = value.modPow(prime.add(BigInteger.ONE).shiftRight(2), prime)
                        } else {
                            // When p ≡ 1 (mod 4), the root is found with Cipolla's method: search
                            // for a candidate t whose d = t² − value is a non-residue, then
                            // compute (t + √d)^((p+1)/2).
                            if (prime.testBit(0) && !prime.testBit(1)) {
                                var candidate: BigInteger = BigInteger.ONE
                                val exponent = prime.subtract(candidate).shiftRight(1)
                                var found = false
                                var attempts = 0
                                while (true) {
                                    // If d is 0, the candidate is itself a root and the search
                                    // ends.
                                    val d = candidate.multiply(candidate).subtract(value).mod(prime)
                                    if (d.equals(BigInteger.ZERO)) {
                                        root = candidate
                                        found = true
                                        break
                                    }
                                    // Euler's criterion: d^((p−1)/2) is 1 for a residue and p − 1
                                    // for a non-residue when p is prime.
                                    val legendre = d.modPow(exponent, prime)
                                    // Here d is a non-residue. termA + termB·√d is raised to
                                    // (p+1)/2 by square-and-multiply over the bits below the top
                                    // one, and the rational part termA is the root. For p = 13 and
                                    // value 10, candidate 1 gives d = 4, a residue; candidate 2
                                    // gives d = 7 with 7⁶ ≡ 12 = p − 1, and (2 + √7)⁷ reduces to
                                    // 6, with 6² = 36 ≡ 10.
                                    if (legendre.add(BigInteger.ONE).equals(prime)) {
                                        val power = prime.add(BigInteger.ONE).shiftRight(1)
                                        var bit = power.bitLength() - 2
                                        var termA: BigInteger = candidate
                                        var termB: BigInteger = BigInteger.ONE
                                        while (bit >= 0) {
                                            val product = termA.multiply(termB)
                                            // Squaring (A + B√d) gives A² + B²d for the rational
                                            // part and 2AB for the √d part; product holds AB from
                                            // before the update.
                                            termA = termA.multiply(termA)
                                                .add(termB.multiply(termB).mod(prime).multiply(d))
                                                .mod(prime)
                                            termB = product.add(product).mod(prime)
                                            // A set bit multiplies by (t + √d): the new A is At +
                                            // Bd and the new B is tB + A.
                                            if (power.testBit(bit)) {
                                                val next = termA.multiply(candidate).add(termB.multiply(d)).mod(prime)
                                                termB = candidate.multiply(termB).add(termA).mod(prime)
                                                termA = next
                                            }
                                            bit--
                                        }
                                        root = termA
                                        found = true
                                        break
                                    }
                                    // A Legendre value that is neither 1 nor p − 1 can only come
                                    // from a composite p. It leaves the loop without a root, which
                                    // leads to "p is not prime".
                                    if (!legendre.equals(BigInteger.ONE)) {
                                        break
                                    }
                                    candidate = candidate.add(BigInteger.ONE)
                                    attempts++
                                    if (attempts == 128 && !prime.isProbablePrime(80)) {
                                        throw InvalidAlgorithmParameterException("p is not prime")
                                    }
                                }
                                if (!found) {
                                    throw InvalidAlgorithmParameterException("p is not prime")
                                }
                            }
                        }
                    }
                    // The root is checked by squaring it back before the secret is accepted.
                    if (root != null && root.multiply(root).mod(prime).compareTo(value) != 0) {
                        throw GeneralSecurityException("Could not find a modular square root")
                    }
                    if (!root!!.testBit(0)) {
                        prime.subtract(root).mod(prime)
                    }
                    // The caller receives the raw agreement output; the square root only decides
                    // whether the secret is accepted.
                    return secret
                }
                throw GeneralSecurityException("shared secret is out of range")
            } catch (e: IllegalStateException) {
                throw GeneralSecurityException(e)
            }
        }

        /**
         * A null list gives null, and an empty list gives a new empty ArrayList.
         */
        @JvmStatic
        fun copyList(list: ArrayList<*>?): ArrayList<*>? {
            if (list == null) {
                return null
            }
            val copy = ArrayList<Any?>(list.size)
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                e6_2.s(iterator.next())
                throw NullPointerException()
            }
            return copy
        }

        /**
         * Reads eight bytes as two unsigned 32-bit words in the buffer's current byte order, high
         * word first. For example, words 1 and 5 give 4294967301.
         */
        @JvmStatic
        fun readUInt64(buffer: ByteBuffer): Long {
            val high = readUInt32(buffer) shl 32
            // A high word with its top bit set makes the shifted value negative. That value would
            // need 64 unsigned bits, so it is rejected after only four bytes have been consumed.
            if (high < 0L) {
                throw RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt")
            }
            return readUInt32(buffer) + high
        }

        /**
         * Resolves a resource id in the package that owns the application icon, so resources
         * packaged under another package name are still found. The result is 0 when the name does
         * not exist.
         */
        @JvmStatic
        fun findResourceId(context: Context, name: String, type: String): Int {
            val resources = context.getResources()
            val icon = context.getApplicationContext().getApplicationInfo().icon
            val packageName: String
            if (icon > 0) {
                packageName = try {
                    val iconPackageName = context.getResources().getResourcePackageName(icon)
                    // A framework icon or a missing icon resource falls back to the app's own
                    // package name.
                    if ("android" == iconPackageName) context.getPackageName() else iconPackageName
                } catch (e: Resources.NotFoundException) {
                    context.getPackageName()
                }
            } else {
                packageName = context.getPackageName()
            }
            return resources.getIdentifier(name, type, packageName)
        }

        /**
         * Looks for the ZIP end-of-central-directory record by reading the last
         * min(maxCommentSize, length − 22) + 22 bytes and scanning backward for the signature. It
         * returns a little-endian slice that starts at the record, paired with the record's
         * absolute file offset, or null for files under 22 bytes or when no record is found.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun findZipEndOfCentralDirectory(file: RandomAccessFile, maxCommentSize: Int): Pair<ByteBuffer, Long>? {
            val length = file.length()
            if (length < 22L) {
                return null
            }
            // 22 is the fixed size of the record without its comment, so the buffer always holds
            // the record plus up to maxCommentSize bytes of comment.
            val buffer = ByteBuffer.allocate(Math.min(maxCommentSize.toLong(), -22L + length).toInt() + 22)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val bufferOffset = length - buffer.capacity()
            file.seek(bufferOffset)
            file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity())
            checkLittleEndian(buffer)
            var recordOffset = -1
            if (buffer.capacity() >= 22) {
                val lastPossibleOffset = buffer.capacity() - 22
                // The comment length field is 16 bits, so no record can start more than 65535
                // bytes before the last possible offset.
                val maxComment = Math.min(lastPossibleOffset, 65535)
                var commentLength = 0
                // Scanning starts with a comment length of 0 (record in the last 22 bytes) and
                // moves one byte earlier per step. The first match is therefore the record nearest
                // the end of the file.
                while (commentLength <= maxComment) {
                    val offset = lastPossibleOffset - commentLength
                    // End of central directory signature, followed by a matching comment length
                    if (buffer.getInt(offset) == 101010256 &&
                        (buffer.getShort(offset + 20).toInt() and 0xffff) == commentLength
                    ) {
                        // A 1000-byte file whose record has a 10-byte comment matches at offset
                        // 1000 − 22 − 10 = 968. The stored comment length must equal the bytes
                        // that follow the record, which rejects signature bytes that appear inside
                        // a comment.
                        recordOffset = offset
                        break
                    }
                    commentLength++
                }
            }
            if (recordOffset == -1) {
                return null
            }
            (buffer as Buffer).position(recordOffset)
            val record = buffer.slice()
            // slice() resets the byte order to big endian, so the order is set again before the
            // slice is returned.
            record.order(ByteOrder.LITTLE_ENDIAN)
            return Pair.create(record, bufferOffset + recordOffset)
        }

        /**
         * Same registration pattern as transformAsyncWithExecutor, with a pz0 fallback and an ry0
         * result.
         */
        @JvmStatic
        fun transformWithExecutor(future: f01, exceptionType: Class<*>, fallback: pz0, executor: Executor): ry0 {
            val catching = ry0(future, exceptionType, fallback)
            future.a(catching, wc.h_2.B0(executor, catching))
            return catching
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun ecPrivateKeyFromBytes(bytes: ByteArray, curveType: Int): ECPrivateKey {
            // curveType follows getCurveSpec's 1-based numbering. The bytes are read as an
            // unsigned big-endian scalar, so a leading zero byte does not change the value.
            val spec = getCurveSpec(curveType)
            val value = BigInteger(1, bytes)
            val keySpec = ECPrivateKeySpec(value, spec)
            return (t91.f.a("") as KeyFactory).generatePrivate(keySpec) as ECPrivateKey
        }

        @Synchronized
        @JvmStatic
        fun getTotalRamBytes(): Long {
            // Only the first call, or a call after the cache is reset to -1, reads the file. Every
            // later call returns the cached value under the same lock.
            if (cachedTotalRamBytes == -1L) {
                val memTotalLine = readMemTotalLine(File("/proc/meminfo"))
                val total: Long = if (!TextUtils.isEmpty(memTotalLine)) {
                    val uppercase = memTotalLine!!.uppercase(Locale.US)
                    try {
                        // The first endsWith branch that matches picks the multiplier (1024,
                        // 1048576 or 1073741824) passed to parseMemoryValue. If it reads 2048 with
                        // multiplier 1024, the cached total is 2097152.
                        when {
                            uppercase.endsWith("") -> {
                                parseMemoryValue(1024, uppercase, "")
                            }

                            uppercase.endsWith("") -> {
                                parseMemoryValue(1048576, uppercase, "")
                            }

                            uppercase.endsWith("") -> {
                                parseMemoryValue(1073741824, uppercase, "")
                            }

                            else -> {
                                Log.w(
                                    "FirebaseCrashlytics",
                                    "Unexpected meminfo format while computing RAM: ".plus(uppercase),
                                    null
                                )
                                0L
                            }
                        }
                    } catch (e: NumberFormatException) {
                        Log.e(
                            "FirebaseCrashlytics",
                            "Unexpected meminfo format while computing RAM: $uppercase",
                            e
                        )
                        0L
                    }
                } else {
                    0L
                }
                cachedTotalRamBytes = total
            }
            return cachedTotalRamBytes
        }

        /**
         * Reports whether the view sits inside a scrolling container. Flag C6 selects the test:
         * with it set, any ScrollView ancestor counts; without it, the view must have a position
         * in its nearest AdapterView ancestor. A null view or any exception gives an object
         * without the key.
         */
        @JvmStatic
        fun getScrollViewContainment(view: View?): JSONObject {
            val info = JSONObject()
            if (view == null) {
                return info
            }
            try {
                val flag = ke_2.C6
                val checkScrollView = t6.p_2.d.c.a(flag) as Boolean
                if (checkScrollView) {
                    val adUtils: e0_2 = s6.k_2.A.c
                    var parent = view.getParent()
                    // getParent walks up the ViewParent chain, so the loop also passes the root's
                    // non-View parent before it reaches null.
                    while (parent != null && parent !is ScrollView) {
                        parent = parent.getParent()
                    }
                    info.put("contained_in_scroll_view", parent != null)
                } else {
                    val adUtils: e0_2 = s6.k_2.A.c
                    var parent = view.getParent()
                    while (parent != null && parent !is AdapterView<*>) {
                        parent = parent.getParent()
                    }
                    // getPositionForView returns -1 (AdapterView.INVALID_POSITION) when the view
                    // is not among the adapter's children, and that counts as not contained.
                    val position = if (parent == null) -1 else (parent as AdapterView<*>).getPositionForView(view)
                    info.put("contained_in_scroll_view", position != -1)
                }
            } catch (e: Exception) {
            }
            return info
        }

        /**
         * The property argument is ignored, and every read calls invoke again. Nothing is cached
         * here.
         */
        @JvmStatic
        fun getValue(lazyValue: ze.r_2, property: dd.l_2): Any? {
            return lazyValue.invoke()
        }

        /**
         * Decodes an uncompressed point, 0x04 followed by X and Y, each padded to the field size
         * in bytes, and builds a public key from it.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun ecPublicKeyFromBytes(spec: ECParameterSpec, bytes: ByteArray): ECPublicKey {
            val curve = spec.getCurve()
            // The field size in bytes is ceil(bitLength(p − 1) / 8). A 256-bit prime gives 32, so
            // a valid input is 1 + 32 + 32 = 65 bytes long.
            val size = (w31.a(curve).subtract(BigInteger.ONE).bitLength() + 7) / 8
            val length = bytes.size
            if (length != size + size + 1) {
                throw GeneralSecurityException("invalid point size")
            }
            if (bytes[0].toInt() != 4) {
                throw GeneralSecurityException("invalid point format")
            }
            val yStart = size + 1
            val x = BigInteger(1, Arrays.copyOfRange(bytes, 1, yStart))
            val y = BigInteger(1, Arrays.copyOfRange(bytes, yStart, length))
            val point = ECPoint(x, y)
            // The decoded point goes to w31.b with the curve before the key spec is built, the
            // same step computeSharedSecret and encodePoint take.
            w31.b(point, curve)
            val keySpec = ECPublicKeySpec(point, spec)
            return (t91.f.a("") as KeyFactory).generatePublic(keySpec) as ECPublicKey
        }

        /**
         * Each byte becomes two characters, high nibble first, so the output is always twice the
         * input length. A byte 0x3F, for example, uses table entries 3 and 15.
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val chars = CharArray(bytes.size * 2)
            for (i in bytes.indices) {
                val value = bytes[i].toInt() and 0xff
                val position = i * 2
                val digits = HEX_DIGITS
                chars[position] = digits[value ushr 4]
                chars[position + 1] = digits[value and 0xf]
            }
            return String(chars)
        }

        /**
         * Builds a JSON description of an ad view: its measured size and on-screen position, the
         * smallest measured size along its ViewGroup ancestors, its visible bounds, and, under
         * flags, the parent's template type and the view's layout-parameter kinds. Each pixel
         * value goes through the converter's e method with the context, and a null view gives an
         * empty object.
         */
        @JvmStatic
        fun getNativeAdViewInfo(context: Context?, view: View?): JSONObject {
            val info = JSONObject()
            if (view == null) {
                return info
            }
            try {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val maxVisibleSize = intArrayOf(view.getMeasuredWidth(), view.getMeasuredHeight())
                var parent = view.getParent()
                // The loop stops at the first parent that is not a ViewGroup, such as the view
                // hierarchy's root. Each ancestor can only shrink the maximum visible width and
                // height, never grow them.
                while (parent is ViewGroup) {
                    val viewGroup: View = parent
                    maxVisibleSize[0] = Math.min(viewGroup.getMeasuredWidth(), maxVisibleSize[0])
                    maxVisibleSize[1] = Math.min(viewGroup.getMeasuredHeight(), maxVisibleSize[1])
                    parent = parent.getParent()
                }
                val frame = JSONObject()
                val measuredWidth = view.getMeasuredWidth()
                val client = t6.n_2.f
                val widthConverter = client.a
                val converter = client.a
                frame.put("width", widthConverter.e(context, measuredWidth))
                frame.put("height", converter.e(context, view.getMeasuredHeight()))
                frame.put("", converter.e(context, location[0]))
                frame.put("", converter.e(context, location[1]))
                frame.put("maximum_visible_width", converter.e(context, maxVisibleSize[0]))
                frame.put("maximum_visible_height", converter.e(context, maxVisibleSize[1]))
                frame.put("relative_to", "window")
                info.put("frame", frame)
                val rect = Rect()
                val visibleBounds: JSONObject
                // getGlobalVisibleRect returns false when no part of the view is visible. In that
                // case the bounds are zero-sized, placed at the view's screen location and
                // relative to the window.
                if (view.getGlobalVisibleRect(rect)) {
                    visibleBounds = getRectJson(context, rect)
                } else {
                    visibleBounds = JSONObject()
                    visibleBounds.put("width", 0)
                    visibleBounds.put("height", 0)
                    visibleBounds.put("", converter.e(context, location[0]))
                    visibleBounds.put("", converter.e(context, location[1]))
                    visibleBounds.put("relative_to", "window")
                }
                info.put("visible_bounds", visibleBounds)
            } catch (e: Exception) {
                a0_2.j("Unable to get native ad view bounding box")
            }
            val templateFlag = ke_2.h5
            if (t6.p_2.d.c.a(templateFlag) as Boolean) {
                val parent = view.getParent()
                val templateType = if (parent != null) {
                    try {
                        // The parent is asked for its template name by reflection. A parent
                        // without the method, or one that refuses access or throws, counts as
                        // having no template.
                        parent.javaClass.getMethod("getTemplateTypeName").invoke(parent) as String
                    } catch (e: NoSuchMethodException) {
                        ""
                    } catch (e: SecurityException) {
                        a0_2.h("Cannot access method getTemplateTypeName: ", e)
                        ""
                    } catch (e: IllegalAccessException) {
                        a0_2.h("Cannot access method getTemplateTypeName: ", e)
                        ""
                    } catch (e: InvocationTargetException) {
                        a0_2.h("Cannot access method getTemplateTypeName: ", e)
                        ""
                    }
                } else ""

                try {
                    val i = when (templateType) {
                        "small_template" -> 0
                        "medium_template" -> 1
                        else -> -1
                    }
                    // "small_template" becomes 1, "medium_template" becomes 2, and every other
                    // name, including a missing one, becomes 0.
                    if (i == 0) {
                        info.put("native_template_type", 1)
                    } else if (i != 1) {
                        info.put("native_template_type", 0)
                    } else {
                        info.put("native_template_type", 2)
                    }
                } catch (e: JSONException) {
                    a0_2.h("Could not log native template signal to JSON", e)
                }
            }
            val layoutFlag = ke_2.E6
            if (t6.p_2.d.c.a(layoutFlag) as Boolean) {
                try {
                    val layoutParams = view.getLayoutParams()
                    val width = layoutParams.width
                    // WRAP_CONTENT (-2) gives 3, MATCH_PARENT (-1) gives 2, and any fixed size
                    // gives 1. The same formula is used for height and in getAssetViewsJson.
                    info.put("view_width_layout_type", (if (width != -2) (if (width != -1) 2 else 3) else 4) - 1)
                    val height = layoutParams.height
                    info.put("view_height_layout_type", (if (height != -2) (if (height != -1) 2 else 3) else 4) - 1)
                } catch (e: Exception) {
                    a0_2.a("Unable to get native ad view layout types")
                }
            }
            return info
        }

        /**
         * Packs a UTF-8 sequence cut off at limit into an int state. index is the position just
         * after the lead byte, and at most two continuation bytes may remain. A lead byte above
         * 0xF4 (-12 as a signed byte) or a continuation byte above 0xBF (-65) gives -1.
         */
        @JvmStatic
        fun incompleteUtf8StateFor(bytes: ByteArray, index: Int, limit: Int): Int {
            val first = bytes[index - 1].toInt()
            val remaining = limit - index
            if (remaining != 0) {
                if (remaining != 1) {
                    if (remaining != 2) {
                        // partialIsValidUtf8 calls this only when fewer bytes remain than the
                        // sequence needs, so three or more remaining bytes cannot occur on that
                        // path.
                        throw AssertionError()
                    }
                    val second = bytes[index].toInt()
                    val third = bytes[index + 1].toInt()
                    // The lead byte, second and third bytes are XOR-ed in at shifts 0, 8 and 16,
                    // so each stays recoverable from its own byte lane.
                    return if (first <= -12 && second <= -65 && third <= -65) {
                        (second shl 8) xor first xor (third shl 16)
                    } else -1
                }
                val second = bytes[index].toInt()
                return if (first <= -12 && second <= -65) first xor (second shl 8) else -1
            }
            // With no continuation byte, the state is the lead byte itself.
            return if (first > -12) -1 else first
        }

        /**
         * Rejects buffers in big-endian order, because the ZIP parsing reads little-endian fields
         * through absolute getInt and getShort calls.
         */
        @JvmStatic
        fun checkLittleEndian(buffer: ByteBuffer) {
            if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
                throw IllegalArgumentException("ByteBuffer byte order must be little endian")
            }
        }

        /**
         * Only 0 and 1 map; every other value throws, so callers must have stored one of these two
         * codes.
         */
        @JvmStatic
        fun intToBackoffPolicy(value: Int): g4.a_2 {
            return when (value) {
                0 -> g4.a_2.EXPONENTIAL
                1 -> g4.a_2.LINEAR
                else -> throw IllegalArgumentException(a2.a_2.j("Could not convert ", value, " to BackoffPolicy"))
            }
        }

        /**
         * A null argument yields the shared c01.b instance instead of a new c01 object.
         */
        @JvmStatic
        fun wrapNullable(obj: Any?): c01 {
            return if (obj == null) {
                c01.b
            } else c01(obj)
        }

        /**
         * Code 5 maps only on API 30 or later. On older devices it throws like any unknown code,
         * because the matching enum value would not be usable there.
         */
        @JvmStatic
        fun intToNetworkType(value: Int): g4.u_2 {
            return when (value) {
                0 -> g4.u_2.NOT_REQUIRED
                1 -> g4.u_2.CONNECTED
                2 -> g4.u_2.UNMETERED
                3 -> g4.u_2.NOT_ROAMING
                4 -> g4.u_2.METERED
                else -> {
                    if (Build.VERSION.SDK_INT < 30 || value != 5) {
                        throw IllegalArgumentException(a2.a_2.j("Could not convert ", value, " to NetworkType"))
                    }
                    g4.u_2.TEMPORARILY_UNMETERED
                }
            }
        }

        /**
         * curveType is 1-based: 1 gives w31.a, 2 gives w31.b, and any other value, including 0 or
         * a negative one, gives w31.c.
         */
        @JvmStatic
        fun getCurveSpec(curveType: Int): ECParameterSpec {
            return when (curveType - 1) {
                0 -> w31.a
                1 -> w31.b
                else -> w31.c
            }
        }

        /**
         * Inverse of the codes used when this enum is stored: 0 and 1 map, and anything else
         * throws.
         */
        @JvmStatic
        fun intToOutOfQuotaPolicy(value: Int): b0_2 {
            return when (value) {
                0 -> b0_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 -> b0_2.DROP_WORK_REQUEST
                else -> throw IllegalArgumentException(a2.a_2.j("Could not convert ", value, " to OutOfQuotaPolicy"))
            }
        }

        /**
         * Decides whether the current package is on the allowlist, and only for an ad whose N flag
         * is set. Flag H6 replaces the check with the boolean K6. Otherwise I6 is split on ';' and
         * compared with the package name by string equality, so "a.b;c.d" matches the package c.d.
         * An empty list or a null context gives false.
         */
        @JvmStatic
        fun isPackageInAllowlist(context: Context?, adInfo: ro0): Boolean {
            if (!adInfo.N) {
                return false
            }
            val flag = ke_2.H6
            val config = t6.p_2.d
            val useOverride = config.c.a(flag) as Boolean
            val flags = config.c
            if (useOverride) {
                return flags.a(ke_2.K6) as Boolean
            }
            val allowlist = flags.a(ke_2.I6) as String
            if (!allowlist.isEmpty() && context != null) {
                val packageName = context.getPackageName()
                val iterator = kz.i(gv0(';')).k(allowlist)
                var entries: tv0
                // The loop ends with true on the first equal entry, and with false once the
                // iterator runs out.
                do {
                    entries = iterator as tv0
                    if (!entries.hasNext()) {
                        return false
                    }
                } while ((entries.next() as String) != packageName)
                return true
            }
            return false
        }

        /**
         * Codes 0 to 5 map in the same order stateToInt uses, so the two conversions invert each
         * other.
         */
        @JvmStatic
        fun intToState(value: Int): d0_2 {
            return when (value) {
                0 -> d0_2.ENQUEUED
                1 -> d0_2.RUNNING
                2 -> d0_2.SUCCEEDED
                3 -> d0_2.FAILED
                4 -> d0_2.BLOCKED
                5 -> d0_2.CANCELLED
                else -> throw IllegalArgumentException(a2.a_2.j("Could not convert ", value, " to State"))
            }
        }

        /**
         * Versions are limited only when M2 is on and N2 is off. In that case 15300000 and above
         * are refused, while 15299999 is still allowed.
         */
        @JvmStatic
        fun isVersionAllowed(version: Int): Boolean {
            val flag = ke_2.M2
            val config = t6.p_2.d
            if (config.c.a(flag) as Boolean) {
                val limitFlag = ke_2.N2
                if (!(config.c.a(limitFlag) as Boolean) && version > 15299999) {
                    return false
                }
            }
            return true
        }

        /**
         * Encodes a point after passing it to w31.b with the curve. format is 1-based: 1 writes
         * 0x04 followed by X and Y, 3 writes X and Y with no prefix, and any other value writes
         * the compressed form. For a 32-byte field these are 65, 64 and 33 bytes.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun encodePoint(curve: EllipticCurve, format: Int, point: ECPoint): ByteArray {
            w31.b(point, curve)
            val size = (w31.a(curve).subtract(BigInteger.ONE).bitLength() + 7) / 8
            val formatIndex = format - 1
            if (formatIndex != 0) {
                if (formatIndex != 2) {
                    // Compressed: sign byte followed by x
                    val length = size + 1
                    val encoded = ByteArray(length)
                    val x = wc.h_2.r0(point.getAffineX())
                    val xLength = x.size
                    // Coordinates are right-aligned in their slots, so a short coordinate gets
                    // leading zero bytes.
                    System.arraycopy(x, 0, encoded, length - xLength, xLength)
                    // The prefix is 3 for an odd Y and 2 for an even Y, which is enough to recover
                    // Y from X.
                    encoded[0] = if (point.getAffineY().testBit(0)) 3.toByte() else 2.toByte()
                    return encoded
                }
                // x followed by y without a format byte
                val length = size + size
                val encoded = ByteArray(length)
                var x = wc.h_2.r0(point.getAffineX())
                val xLength = x.size
                // A coordinate byte array longer than the field size keeps only its last size
                // bytes, which drops any leading bytes that carry no value.
                if (xLength > size) {
                    x = Arrays.copyOfRange(x, xLength - size, xLength)
                }
                var y = wc.h_2.r0(point.getAffineY())
                val yLength = y.size
                if (yLength > size) {
                    y = Arrays.copyOfRange(y, yLength - size, yLength)
                }
                System.arraycopy(y, 0, encoded, length - y.size, y.size)
                System.arraycopy(x, 0, encoded, size - x.size, x.size)
                return encoded
            }
            // Uncompressed: 0x04 followed by x and y
            val length = size + size + 1
            val encoded = ByteArray(length)
            val x = wc.h_2.r0(point.getAffineX())
            val y = wc.h_2.r0(point.getAffineY())
            System.arraycopy(y, 0, encoded, length - y.size, y.size)
            // X ends at offset size + 1 and Y fills the tail. Both slots are right-aligned behind
            // the 0x04 byte.
            System.arraycopy(x, 0, encoded, size + 1 - x.size, x.size)
            encoded[0] = 4
            return encoded
        }

        /**
         * True only when the error has a cause and its message passes kf.n_2.z0 with "getsockname
         * failed". An error without a cause is never matched, whatever its message says.
         */
        @JvmStatic
        fun isAndroidGetsocknameError(error: AssertionError): Boolean {
            val logger: Logger = cg.o_2.a
            val cause = error.cause
            var result = false
            if (cause != null) {
                val message = error.message
                if (if (message != null) kf.n_2.z0(message, "getsockname failed") else false) {
                    result = true
                }
            }
            return result
        }

        /**
         * The task is handed to the executor before it is returned, so the returned q01 is already
         * queued or running.
         */
        @JvmStatic
        fun submitAsync(callable: oz0, executor: Executor): q01 {
            val task = q01(callable)
            executor.execute(task)
            return task
        }

        /**
         * Width and height come from the rectangle's edges, and the position uses its left and
         * top. Every value goes through the converter, and any JSONException passes to the caller.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getRectJson(context: Context?, rect: Rect): JSONObject {
            val json = JSONObject()
            val width = rect.right - rect.left
            val client = t6.n_2.f
            json.put("width", client.a.e(context, width))
            val height = rect.bottom - rect.top
            val converter = client.a
            json.put("height", converter.e(context, height))
            json.put("", converter.e(context, rect.left))
            json.put("", converter.e(context, rect.top))
            json.put("relative_to", "self")
            return json
        }

        /**
         * Same registration pattern as transformAsyncWithExecutor, without an exception type: jz0
         * applies the lv0 function once the source future completes.
         */
        @JvmStatic
        fun transformAsync(future: f01, function: lv0, executor: Executor): jz0 {
            val futureMarker = kz0.S
            val transform = jz0(future, function)
            future.a(transform, wc.h_2.B0(executor, transform))
            return transform
        }

        /**
         * Matches the build product and hardware names of the standard Android emulator images by
         * substring.
         */
        @JvmStatic
        fun isEmulator(): Boolean {
            return (Build.PRODUCT.contains("sdk")
                    || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu"))
        }

        /**
         * The pz0 counterpart of transformAsync, producing an iz0 registered on the source future.
         */
        @JvmStatic
        fun transform(future: f01, function: pz0, executor: Executor): iz0 {
            val futureMarker = kz0.S
            val transform = iz0(future, function)
            future.a(transform, wc.h_2.B0(executor, transform))
            return transform
        }

        /**
         * The descriptor must be an n0_2; any other implementation causes a ClassCastException.
         */
        @JvmStatic
        fun hasNoInitializer(descriptor: p0_2): Boolean {
            return (descriptor as n0_2).g0 == null
        }

        /**
         * An already finished future is returned unchanged. Otherwise the same ed0 runnable is
         * both scheduled to fire after time and added as a listener on the source through
         * uz0.INSTANCE, so it runs at timeout or at completion, whichever comes first. Q keeps the
         * scheduled handle.
         */
        @JvmStatic
        fun withTimeout(future: f01, time: Long, unit: TimeUnit, scheduledExecutor: ScheduledExecutorService): f01 {
            if (future.isDone) {
                return future
            }
            val timeoutFuture = o01(future)
            val fire = ed0(timeoutFuture, 14)
            timeoutFuture.Q = scheduledExecutor.schedule(fire, time, unit)
            future.a(fire, uz0.INSTANCE)
            return timeoutFuture
        }

        /**
         * The class id is looked up only for descriptors that me.e_2.l accepts. Other descriptors
         * give false without checking the id.e_2.a set.
         */
        @JvmStatic
        fun isSpecialClass(classDescriptor: ld.g_2): Boolean {
            val specialClasses: LinkedHashSet<*> = id.e_2.a
            if (me.e_2.l(classDescriptor)) {
                val classes: LinkedHashSet<*> = id.e_2.a
                val classId: je.b_2? = qe.d_2.f(classDescriptor)
                if (lc.u_2.l1(classes, classId?.g())) {
                    return true
                }
            }
            return false
        }

        /**
         * Precondition: the future must already be done. A pending future throws
         * IllegalStateException instead of blocking in H1.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDone(future: Future<*>): Any? {
            if (!future.isDone) {
                throw IllegalStateException(m3_2.l0("Future was expected to be done: %s", future))
            }
            return zb.f_2.H1(future)
        }

        /**
         * A device counts as rooted when it is not an emulator and its build tags contain
         * "test-keys", when Superuser.apk exists, or when it is not an emulator and
         * /system/xbin/su exists. An emulator can therefore only count as rooted through the
         * Superuser.apk check.
         */
        @JvmStatic
        fun isRooted(): Boolean {
            val emulator = isEmulator()
            val tags = Build.TAGS
            if (emulator || tags == null || !tags.contains("test-keys")) {
                if (!File("/system/app/Superuser.apk").exists()) {
                    val file = File("/system/xbin/su")
                    if (emulator || !file.exists()) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * ExecutionException is unwrapped: an Error cause is rethrown wrapped in vz0, and any
         * other cause, including null, is wrapped in androidx.fragment.app.a0_2.
         */
        @JvmStatic
        fun getDoneUnchecked(future: f01): Any? {
            try {
                return zb.f_2.H1(future)
            } catch (e: ExecutionException) {
                val cause = e.cause
                if (cause is Error) {
                    throw vz0(cause)
                }
                throw androidx.fragment.app.a0_2(cause)
            }
        }

        /**
         * The callback runs on executor through a gn0 runnable built with the future, once the
         * future completes.
         */
        @JvmStatic
        fun addCallback(future: f01, callback: a01, executor: Executor) {
            future.a(gn0(10, future, callback), executor)
        }

        /**
         * Jobs are waited on one at a time in list order, and each item must be an m1_2 or the
         * cast fails.
         */
        @JvmStatic
        suspend fun joinAll(jobs: List<*>) {
            for (item in jobs) {
                val job = item as c1_2
                (job as m1_2).K()
            }
        }

        /**
         * Maps the special channel capacities to implementations: -2 is BUFFERED, -1 is CONFLATED,
         * 0 is RENDEZVOUS and Int.MAX_VALUE is UNLIMITED. CONFLATED accepts only SUSPEND overflow.
         * Capacity 1 with DROP_OLDEST becomes the same nf.u_2 used for CONFLATED, and any other
         * positive value becomes nf.l_2 with that capacity.
         */
        @JvmStatic
        fun createChannel(capacity: Int = 0, onBufferOverflow: nf.m_2 = nf.m_2.SUSPEND): nf.h_2 {
            var bufferCapacity = 1
            val channel: nf.h_2
            if (capacity != -2) {
                if (capacity != -1) {
                    channel = if (capacity != 0) {
                        if (capacity != Int.MAX_VALUE) {
                            if (capacity == 1 && onBufferOverflow == nf.m_2.DROP_OLDEST) {
                                nf.u_2(null)
                            } else {
                                nf.l_2(capacity, onBufferOverflow, null)
                            }
                        } else {
                            nf.v_2(null, 0)
                        }
                    } else if (onBufferOverflow == nf.m_2.SUSPEND) {
                        nf.v_2(null, 1)
                    } else {
                        nf.l_2(1, onBufferOverflow, null)
                    }
                } else {
                    if (onBufferOverflow != nf.m_2.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    channel = nf.u_2(null)
                }
            } else {
                if (onBufferOverflow == nf.m_2.SUSPEND) {
                    // BUFFERED with SUSPEND takes the default size nf.n_2.b. With another overflow
                    // policy the buffer is a single slot.
                    bufferCapacity = nf.n_2.b
                }
                channel = nf.l_2(bufferCapacity, onBufferOverflow, null)
            }
            return channel
        }

        /**
         * On API 31 and later, the pull goes through v.i_2.a.c; older versions use onPull. Both
         * pass a displacement of 0.
         */
        @JvmStatic
        fun setEdgeEffectPull(edgeEffect: EdgeEffect, deltaDistance: Float) {
            if (Build.VERSION.SDK_INT >= 31) {
                v.i_2.a.c(edgeEffect, deltaDistance, 0.0f)
                return
            }
            edgeEffect.onPull(deltaDistance, 0.0f)
        }

        @JvmStatic
        fun createScope(context: oc.i_2): kotlinx.coroutines.internal.c_2 {
            // A scope without a job gets a fresh one
            return kotlinx.coroutines.internal.c_2(
                if (context.b0(com.google.android.gms.internal.measurement.d0_2.H) == null) {
                    // The lookup uses the key from
                    // com.google.android.gms.internal.measurement.d0_2.H, and the new f1_2 is
                    // added through d, so a context that already has one keeps it.
                    context.d(f1_2(null))
                } else context
            )
        }

        /**
         * Checks bytes[start, limit) as UTF-8. It returns 0 when every sequence is complete and
         * well formed, -1 on the first malformed sequence, and otherwise a non-zero state for a
         * sequence cut off at limit: the lead byte alone for two-byte sequences, or
         * incompleteUtf8StateFor's packing for longer ones.
         */
        @JvmStatic
        fun partialIsValidUtf8(bytes: ByteArray, start: Int, limit: Int): Int {
            var index = start
            // The leading run of ASCII bytes (non-negative as signed bytes) is skipped byte by
            // byte before any multi-byte checks.
            while (index < limit && bytes[index] >= 0) {
                index++
            }
            val complete = 0
            if (index < limit) {
                while (index < limit) {
                    var next = index + 1
                    val first = bytes[index].toInt()
                    if (first < 0) {
                        if (first < -32) {
                            if (next >= limit) {
                                return first
                            }
                            // Lead bytes 0xC0 and 0xC1 (below -62) would only encode overlong
                            // ASCII and are rejected, along with any second byte above 0xBF.
                            if (first >= -62) {
                                index = next + 1
                                if (bytes[next] <= -65) {
                                    continue
                                }
                            }
                            return -1
                        }
                        if (first < -16) {
                            if (next >= limit - 1) {
                                return incompleteUtf8StateFor(bytes, next, limit)
                            }
                            val thirdIndex = next + 1
                            val second = bytes[next].toInt()
                            // After lead 0xE0 the second byte must be at least 0xA0, which rejects
                            // overlong forms. After 0xED it must be below 0xA0, which rejects the
                            // UTF-16 surrogate range U+D800 to U+DFFF.
                            if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                                index = thirdIndex + 1
                                if (bytes[thirdIndex] <= -65) {
                                    continue
                                }
                            }
                            return -1
                        }
                        if (next >= limit - 2) {
                            return incompleteUtf8StateFor(bytes, next, limit)
                        }
                        val thirdIndex = next + 1
                        var second = bytes[next].toInt()
                        if (second > -65) {
                            return -1
                        }
                        // Adding 112 maps the second byte into a small signed range, and the
                        // lead's low bits are shifted to the top. Any non-zero value after shr 30
                        // rejects overlong four-byte forms, code points above U+10FFFF and leads
                        // above 0xF4. F0 8F gives -1 and F4 90 gives 1, so both fail, while F0 90
                        // and F4 8F give 0 and pass.
                        second += 112
                        if ((second + (first shl 28)) shr 30 != 0) {
                            return -1
                        }
                        val fourthIndex = thirdIndex + 1
                        if (bytes[thirdIndex] > -65) {
                            return -1
                        }
                        next = fourthIndex + 1
                        if (bytes[fourthIndex] > -65) {
                            return -1
                        }
                    }
                    index = next
                }
                return complete
            }
            return complete
        }

        /**
         * Returns a lower and upper bound pair in which captured types are replaced by ordinary
         * types. A type without captured parts comes back as (type, type). Flexible types are
         * split into their two bounds, each bound is approximated recursively, and flexible lower
         * and upper results are rebuilt from the matching halves.
         */
        @JvmStatic
        fun approximateCapturedTypes(type: af.d0_2): ff.a_2 {
            if (af.c_2.j(type)) {
                val lower = approximateCapturedTypes(af.c_2.k(type))
                val upper = approximateCapturedTypes(af.c_2.w(type))
                val lowerFlexible: l1_2 = af.c_2.g(
                    z8.e_2.I0(af.c_2.k(lower.a as af.d0_2), af.c_2.w(upper.a as af.d0_2)),
                    type
                )
                val upperFlexible: l1_2 = af.c_2.g(
                    z8.e_2.I0(af.c_2.k(lower.b as af.d0_2), af.c_2.w(upper.b as af.d0_2)),
                    type
                )
                return ff.a_2(lowerFlexible, upperFlexible)
            }
            val typeConstructor: w0_2 = type.B0()
            // For a captured type, an in-projection gives the projected type as the lower bound
            // and A0(type).o() as the upper. An out-projection gives A0(type).n() as the lower and
            // the projected type as the upper. Both keep the captured type's nullability through
            // j1_2.j.
            if (bc.k_2.o0(type)) {
                val typeProjection: z0_2 = (typeConstructor as ne.b_2).a()
                val projectedType: af.d0_2 = typeProjection.a()
                val boundType: af.d0_2 = j1_2.j(projectedType, type.C0())
                val result: ff.a_2
                when (typeProjection.c()) {
                    af.m1_2.IN_VARIANCE -> {
                        val nullableAny: i0_2 = zb.f_2.A0(type).o()
                        result = ff.a_2(boundType, nullableAny)
                    }

                    af.m1_2.OUT_VARIANCE -> {
                        val nothing: i0_2 = zb.f_2.A0(type).n()
                        val nothingType: af.d0_2 = j1_2.j(nothing, type.C0())
                        result = ff.a_2(nothingType, boundType)
                    }

                    else -> throw AssertionError(
                        "Only nontrivial projections should have been captured, not: $typeProjection"
                    )
                }
                return result
            }
            // Only types whose argument count equals their constructor's parameter count are
            // rebuilt. Others fall through unchanged to the final return.
            if (!type.A0().isEmpty() && type.A0().size == typeConstructor.getParameters().size) {
                val lowerArguments = ArrayList<ff.e_2>()
                val upperArguments = ArrayList<ff.e_2>()
                val arguments = type.A0() as Iterable<*>
                val parameters: List<*> = typeConstructor.getParameters()
                val iterator = lc.u_2.X1(arguments, parameters as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    val pair = iterator.next() as kc.g_2
                    val argument = pair.a as z0_2
                    val typeParameter = pair.b as y0_2
                    val parameterVariance = typeParameter.Y()
                    val emptySubstitutor: h1_2 = h1_2.b
                    // A star projection is treated as out-variant. Every other argument's
                    // effective variance combines the parameter's declared variance with the
                    // projection's variance through h1_2.b.
                    val variance: af.m1_2 = if (argument.d()) {
                        af.m1_2.OUT_VARIANCE
                    } else {
                        h1_2.b(parameterVariance, argument.c())
                    }
                    val typeArgument: ff.e_2 = when (variance) {
                        af.m1_2.INVARIANT -> ff.e_2(typeParameter, argument.a(), argument.a())
                        af.m1_2.IN_VARIANCE -> ff.e_2(typeParameter, argument.a(), qe.d_2.e(typeParameter).o())
                        af.m1_2.OUT_VARIANCE -> ff.e_2(typeParameter, qe.d_2.e(typeParameter).n(), argument.a())
                    }
                    // Star projections are copied to both bounds without recursion.
                    if (argument.d()) {
                        lowerArguments.add(typeArgument)
                        upperArguments.add(typeArgument)
                        continue
                    }
                    val inApproximation = approximateCapturedTypes(typeArgument.b)
                    val inLower = inApproximation.a as af.d0_2
                    val inUpper = inApproximation.b as af.d0_2
                    val outApproximation = approximateCapturedTypes(typeArgument.c)
                    val outLower = outApproximation.a as af.d0_2
                    val outUpper = outApproximation.b as af.d0_2
                    val parameter: y0_2 = typeArgument.a
                    // The lower bound narrows each argument's range by using the upper
                    // approximation of its in type and the lower approximation of its out type.
                    // The upper bound widens it by using the opposite ends.
                    lowerArguments.add(ff.e_2(parameter, inUpper, outLower))
                    upperArguments.add(ff.e_2(parameter, inLower, outUpper))
                }
                // The lower bound collapses to Nothing when some argument's in type is not a subtype of its out type
                var inconsistent = false
                for (argument in lowerArguments) {
                    val checker: bf.n_2 = bf.d_2.a
                    val outType = argument.c
                    // The lower bound can only use arguments whose in type is a subtype of their
                    // out type under the bf.d_2.a checker. One failing argument makes the whole
                    // lower bound A0(type).n().
                    if (!checker.b(argument.b, outType)) {
                        inconsistent = true
                        break
                    }
                }
                val lowerType: af.d0_2 = if (inconsistent) {
                    zb.f_2.A0(type).n()
                } else {
                    replaceTypeArguments(lowerArguments, type)
                }
                val upperType = replaceTypeArguments(upperArguments, type)
                return ff.a_2(lowerType, upperType)
            }
            return ff.a_2(type, type)
        }

        /**
         * Rebuilds type with one projection per argument range. Equal in and out types stay
         * invariant. For a parameter that is not in-variant, a differing range becomes an
         * out-projection of the upper type, unless id.j_2.E fails for the in type while id.j_2.x
         * holds for the nullable upper type, in which case it becomes an in-projection of the in
         * type. A parameter declared in-variant keeps an invariant projection of the in type.
         */
        @JvmStatic
        fun replaceTypeArguments(arguments: ArrayList<*>, type: af.d0_2): af.d0_2 {
            type.A0().size
            arguments.size
            val projections = ArrayList<m0_2>(yc.a_2.e1(arguments))
            for (item in arguments) {
                val argument = item as ff.e_2
                val checker: bf.n_2 = bf.d_2.a
                val outType = argument.c
                checker.b(argument.b, outType)
                val inType: af.d0_2 = argument.b
                val upperType: af.d0_2 = argument.c
                var projection: m0_2? = null
                if (inType != upperType) {
                    val parameter: y0_2 = argument.a
                    val variance = parameter.Y()
                    val inVariance = af.m1_2.IN_VARIANCE
                    if (variance != inVariance) {
                        projection = if (id.j_2.E(inType) && parameter.Y() != inVariance) {
                            m0_2(
                                upperType,
                                if (af.m1_2.OUT_VARIANCE == parameter.Y()) af.m1_2.INVARIANT else af.m1_2.OUT_VARIANCE
                            )
                        } else if (id.j_2.x(upperType) && upperType.C0()) {
                            m0_2(inType, if (inVariance == parameter.Y()) af.m1_2.INVARIANT else inVariance)
                        } else {
                            m0_2(
                                upperType,
                                if (af.m1_2.OUT_VARIANCE == parameter.Y()) af.m1_2.INVARIANT else af.m1_2.OUT_VARIANCE
                            )
                        }
                    }
                }
                projections.add(projection ?: m0_2(inType))
            }
            // The projections replace the type's arguments in order, so arguments must line up
            // with type.A0().
            return af.c_2.o(type, projections, null, 6)
        }

        /**
         * Wraps the sink in cg.q_2 and returns the wrapper.
         */
        @JvmStatic
        fun bufferSink(sink: cg.v_2): cg.q_2 {
            return cg.q_2(sink)
        }

        /**
         * A status whose b value is zero or below completes the task with result. Any larger value
         * fails the task with a d_2 built from the status.
         */
        @JvmStatic
        fun setResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            if (status.b <= 0) {
                source.setResult(result)
                return
            }
            source.setException(com.google.android.gms.common.api.d_2(status))
        }

        /**
         * Wraps the source in cg.r_2 and returns the wrapper.
         */
        @JvmStatic
        fun bufferSource(source: cg.w_2): cg.r_2 {
            return cg.r_2(source)
        }

        /**
         * The text is encoded with the platform default charset, so the same string can hash
         * differently where that charset differs. Success always yields 40 hex characters from the
         * 20-byte digest.
         */
        @JvmStatic
        fun sha1(text: String): String {
            val bytes = text.toByteArray(Charset.defaultCharset())
            val digest: MessageDigest
            try {
                digest = MessageDigest.getInstance("SHA-1")
            } catch (e: NoSuchAlgorithmException) {
                Log.e("FirebaseCrashlytics", "Could not create hashing algorithm: SHA-1, returning empty string.", e)
                return ""
            }
            digest.update(bytes)
            return bytesToHex(digest.digest())
        }

        /**
         * Reads the format: an int count, then count pairs of a UTF string parsed as a URI and a
         * boolean for descendants. An empty array gives an empty set without opening a stream.
         */
        @JvmStatic
        fun byteArrayToSetOfTriggers(bytes: ByteArray): LinkedHashSet<g4.e_2> {
            val triggers = LinkedHashSet<g4.e_2>()
            if (bytes.size == 0) {
                return triggers
            }
            ByteArrayInputStream(bytes).use { byteStream ->
                try {
                    ObjectInputStream(byteStream).use { input ->
                        val count = input.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(input.readUTF())
                            val triggeredForDescendants = input.readBoolean()
                            // LinkedHashSet keeps read order and drops entries that compare equal.
                            triggers.add(g4.e_2(triggeredForDescendants, uri))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return triggers
        }

        /**
         * The same tf.g_2 timeout built from the socket goes to the inner stream sink and to the
         * outer cg.a_2 wrapper.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun socketSink(socket: Socket): cg.a_2 {
            val logger: Logger = cg.o_2.a
            val timeout = tf.g_2(socket)
            val outputStream = socket.getOutputStream()
            val sink = cg.a_2(outputStream, timeout)
            return cg.a_2(timeout, sink)
        }

        /**
         * The scope must carry a job under the d0_2.H key; otherwise this throws instead of
         * silently doing nothing. The job is cancelled with a null cause.
         */
        @JvmStatic
        fun cancelScope(scope: z_2) {
            val job = scope.f().b0(com.google.android.gms.internal.measurement.d0_2.H) as c1_2?
                ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope")
            job.a(null)
        }

        /**
         * Mirror of socketSink: one timeout object is shared by the stream source and its wrapper.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun socketSource(socket: Socket): cg.b_2 {
            val logger: Logger = cg.o_2.a
            val timeout = tf.g_2(socket)
            val inputStream = socket.getInputStream()
            val source = cg.b_2(inputStream, timeout)
            return cg.b_2(timeout, source)
        }

        /**
         * Accepts radixes 2 to 36 inclusive, the range of Character.MIN_RADIX and
         * Character.MAX_RADIX.
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            if (!cd.d_2(2, 36).j(radix)) {
                throw IllegalArgumentException(
                    a2.a_2.n("radix ", radix, " was not in valid range ").append(cd.d_2(2, 36)).toString()
                )
            }
        }

        /**
         * Runs block at once on the caller's thread with receiver and coroutine. A thrown
         * exception is turned into an lf.s_2 completion state instead of escaping directly.
         */
        @JvmStatic
        fun startUndispatchedOrReturn(
            coroutine: kotlinx.coroutines.internal.r_2,
            receiver: kotlinx.coroutines.internal.r_2,
            block: vc.n_2
        ): Any? {
            var result: Any?
            try {
                result = block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                result = lf.s_2(e, false)
            }
            var value: Any? = pc.a_2.COROUTINE_SUSPENDED
            // A block that suspended returns COROUTINE_SUSPENDED unchanged. Otherwise the result
            // is offered to coroutine.M. The bc.k_2.W marker is also reported as suspended, an
            // exceptional state rethrows its cause, and any other state is unboxed through
            // bc.k_2.R0.
            if (result !== value) {
                val state = coroutine.M(result)
                if (state !== bc.k_2.W) {
                    if (state is lf.s_2) {
                        throw state.a
                    }
                    value = bc.k_2.R0(state)
                }
            }
            return value
        }

        /**
         * Null is ignored, and an IOException from close is logged with message. Other exception
         * types still propagate.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?, message: String) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    Log.e("FirebaseCrashlytics", message, e)
                }
            }
        }

        /**
         * Starts a coroutine in scope that collects flow into a state holder, and returns a
         * read-only view of that holder. For a channel-backed flow with a non-null f(), its
         * upstream and context are used directly. Its capacity becomes the buffer size unless it
         * is -3, -2 or 0. With such a capacity, a non-SUSPEND overflow or a capacity of 0 makes
         * the buffer 0, and any other case keeps max(1, default) − 1.
         */
        @JvmStatic
        fun stateIn(
            flow: kotlinx.coroutines.flow.g_2,
            scope: kotlinx.coroutines.internal.c_2,
            started: kotlinx.coroutines.flow.i0_2,
            initialValue: Float?
        ): kotlinx.coroutines.flow.v_2 {
            val defaultCapacity = nf.n_2.b
            var bufferSize = (if (1 >= defaultCapacity) 1 else defaultCapacity) - 1
            var config: i0.e_2? = null
            if ((flow as Any) is of.f_2) {
                val channelFlow = (flow as Any) as of.f_2
                val upstream = channelFlow.f()
                if (upstream != null) {
                    val overflow = channelFlow.c
                    val capacity = channelFlow.b
                    if (capacity != -3 && capacity != -2 && capacity != 0) {
                        bufferSize = capacity
                    } else if (overflow != nf.m_2.SUSPEND || capacity == 0) {
                        bufferSize = 0
                    }
                    val channelContext: oc.i_2 = channelFlow.a
                    config = i0.e_2(bufferSize, channelContext, overflow, upstream)
                }
            }
            if (config == null) {
                config = i0.e_2(bufferSize, oc.j_2.a, nf.m_2.SUSPEND, flow)
            }
            // A null initialValue stores v4.a_2.j in the state instead of null.
            val initial: Any = initialValue ?: v4.a_2.j
            val state = l0_2(initial)
            val context = config.e as oc.i_2
            val upstream = config.c as kotlinx.coroutines.flow.e_2
            // Starting is dispatched only when started equals d0_2.c; every other strategy starts
            // the collector undispatched, in the caller's frame.
            val start: lf.b0_2 = if (started == com.google.android.gms.internal.measurement.d0_2.c) {
                lf.b0_2.DEFAULT
            } else {
                lf.b0_2.UNDISPATCHED
            }
            val block = kotlinx.coroutines.flow.t_2(started, upstream, state, initialValue, null)
            val newContext: oc.i_2 = zb.d0_2.A(scope, context)
            val coroutine: v1_2 = if (start.isLazy) {
                o1_2(newContext, block)
            } else {
                v1_2(newContext, true)
            }
            start.invoke(block, coroutine, coroutine)
            return kotlinx.coroutines.flow.v_2(state)
        }

        /**
         * When one list is null, the other is returned as the same instance, not a copy. Two nulls
         * give null, and two lists give a new list with first's elements followed by second's.
         */
        @JvmStatic
        fun mergeLists(first: ArrayList<*>?, second: ArrayList<*>?): List<*>? {
            if (first == null) {
                return second
            }
            if (second == null) {
                return first
            }
            val size = first.size
            val capacity = second.size + size
            val merged = s.b_2<Any?>(capacity)
            merged.addAll(first)
            merged.addAll(second)
            return ArrayList<Any?>(merged)
        }

        /**
         * Inverse of intToState for all six states.
         */
        @JvmStatic
        fun stateToInt(state: d0_2): Int {
            return when (state) {
                d0_2.ENQUEUED -> 0
                d0_2.RUNNING -> 1
                d0_2.SUCCEEDED -> 2
                d0_2.FAILED -> 3
                d0_2.BLOCKED -> 4
                d0_2.CANCELLED -> 5
            }
        }

        /**
         * Returns the first token the scanner yields, or an empty result when the stream has none.
         * The stream is not closed here.
         */
        @JvmStatic
        fun streamToString(stream: FileInputStream): String {
            val scanner = Scanner(stream).useDelimiter("")
            return if (scanner.hasNext()) scanner.next() else ""
        }

        /**
         * Runs block in a kotlinx.coroutines.internal.r_2 bound to the caller's continuation and
         * context. The result is either the block's value or COROUTINE_SUSPENDED, as decided by
         * startUndispatchedOrReturn.
         */
        @JvmStatic
        fun coroutineScope(block: vc.n_2, continuation: oc.e_2): Any? {
            val coroutine = kotlinx.coroutines.internal.r_2(continuation, continuation.context)
            val result = startUndispatchedOrReturn(coroutine, coroutine, block)
            val suspended = pc.a_2.COROUTINE_SUSPENDED
            return result
        }

        /**
         * Removes prefix from the front of fqName. A root prefix, or a prefix that is not a
         * whole-segment ancestor, returns fqName unchanged. Equal names give the root name
         * je.c_2.c.
         */
        @JvmStatic
        fun tail(fqName: je.c_2, prefix: je.c_2): je.c_2 {
            var result = fqName
            val isSubpackage: Boolean
            if (result != prefix && !prefix.d()) {
                val fullName = result.b()
                val prefixName = prefix.b()
                // The character after the prefix must be '.', so a.bc does not count as lying
                // under a.b.
                isSubpackage = kf.n_2.Z0(fullName, prefixName, false) && fullName[prefixName.length] == '.'
            } else {
                isSubpackage = true
            }
            if (isSubpackage && !prefix.d()) {
                if (result == prefix) {
                    result = je.c_2.c
                } else {
                    val root: Any = je.c_2.c
                    val fullName = result.b()
                    // The text after the prefix and its dot becomes the new name, so a.b.c under
                    // a.b gives c.
                    result = je.c_2(fullName.substring(prefix.b().length + 1))
                }
            }
            return result
        }

        /**
         * API 31 and later builds the edge effect through v.i_2.a.a with a null attribute set;
         * older versions use v.z0_2.
         */
        @JvmStatic
        fun createEdgeEffect(context: Context): EdgeEffect {
            return if (Build.VERSION.SDK_INT >= 31) v.i_2.a.a(context, null) else v.z0_2(context)
        }

        /**
         * A visibility found in the td.u_2.d map is used directly; otherwise ld.s_2.g derives one.
         */
        @JvmStatic
        fun toDescriptorVisibility(visibility: ld.o1_2): ld.q_2 {
            val mapped = td.u_2.d.get(visibility) as ld.q_2?
            return mapped ?: ld.s_2.g(visibility)
        }

        /**
         * j0_2 flows are returned unchanged. A d_2 already using the same key selector and
         * equivalence is also returned unchanged, so applying this twice does not stack wrappers.
         */
        @JvmStatic
        fun distinctUntilChanged(flow: kotlinx.coroutines.flow.e_2): kotlinx.coroutines.flow.e_2 {
            var result = flow
            if (result !is j0_2) {
                val keySelector = fd.d_2.Y
                val areEquivalent = n1.q_2.f0
                if (result is kotlinx.coroutines.flow.d_2) {
                    if (result.b === keySelector && result.c === areEquivalent) {
                        return result
                    }
                }
                result = kotlinx.coroutines.flow.d_2(result)
            }
            return result
        }

        /**
         * Reads four bytes in array order, whatever the buffer's byte order, as a signed
         * big-endian 32-bit value and divides by 2³⁰ (2.30 fixed point). 0x40000000 gives 1.0 and
         * 0xC0000000 gives -1.0, since the top byte keeps its sign.
         */
        @JvmStatic
        fun readFixedPoint0230(buffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            buffer.get(bytes)
            return ((bytes[0].toInt() shl 24 and 0xffffff.inv()) or
                    (bytes[1].toInt() shl 16 and 0xff0000) or
                    (0xff00 and (bytes[2].toInt() shl 8)) or
                    (bytes[3].toInt() and 0xff)) / 1.073741824E09
        }

        /**
         * Equal characters match at once. Case-insensitive matching compares uppercase forms, then
         * lowercase forms of those, because some characters match only after the second mapping.
         */
        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond ||
                    Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /**
         * Numbers 0, 1 and 2 give 1, 2 and 3. Any other number also gives 1.
         */
        @JvmStatic
        fun forNumber(number: Int): Int {
            val values = intArrayOf(1, 2, 3)
            for (i in 0 until 3) {
                val value = values[i]
                val valueNumber = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (valueNumber == number) {
                    return value
                }
            }
            return 1
        }

        /**
         * Returns the text after "MemTotal" from the first line whose leading split part is
         * exactly that label, or null when the file is missing, has no such line or cannot be
         * read.
         */
        @JvmStatic
        fun readMemTotalLine(file: File): String? {
            var memTotal: String? = null
            if (file.exists()) {
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(FileReader(file), 1024)
                    while (true) {
                        val line = reader.readLine() ?: break
                        val parts = Pattern.compile("").split(line, 2)
                        if (parts.size > 1 && "MemTotal" == parts[0]) {
                            memTotal = parts[1]
                            break
                        }
                    }
                } catch (e: Exception) {
                    Log.e("FirebaseCrashlytics", "Error parsing $file", e)
                } finally {
                    // The reader is closed even when opening or reading fails; a null reader is
                    // skipped by closeQuietly.
                    closeQuietly(reader, "Failed to close system file reader.")
                }
            }
            return memTotal
        }

        /**
         * Parses json according to type. For String, the error message field of d_2 is returned.
         * For Void, the result is null. Any other class must have a public no-argument constructor
         * and implement m_2, whose zza parses the text. Every failure surfaces as ee_2.
         */
        @JvmStatic
        @Throws(ee_2::class)
        fun parseJsonResponse(json: String, type: Class<*>): Any? {
            if (type == String::class.java) {
                try {
                    val errorResponse = com.google.android.gms.internal.firebase_auth_api.d0_2()
                    errorResponse.a(json)
                    if (TextUtils.isEmpty(errorResponse.a)) {
                        throw ee_2("No error message: $json")
                    }
                    return errorResponse.a
                } catch (e: Exception) {
                    throw ee_2("Json conversion failed! " + e.message, e)
                }
            }
            if (type != Void::class.java) {
                val response: com.google.android.gms.internal.firebase_auth_api.m_2
                try {
                    response = type.getConstructor().newInstance() as com.google.android.gms.internal.firebase_auth_api.m_2
                } catch (e: Exception) {
                    throw ee_2("Instantiation of JsonResponse failed! " + type.toString(), e)
                }
                try {
                    return response.zza(json)
                } catch (e: Exception) {
                    throw ee_2("Json conversion failed! " + e.message, e)
                }
            }
            return null
        }

        /**
         * A classifier that is found but is not an ld.g_2 gives null.
         */
        @JvmStatic
        fun findClassAcrossModuleDependencies(module: c0_2, classId: je.b_2): ld.g_2? {
            val classifier = findClassifierAcrossModuleDependencies(module, classId)
            return if (classifier is ld.g_2) classifier else null
        }

        /**
         * Resolves the first name segment in the package's member scope, then each further segment
         * in the previous class's g0() scope, all with FROM_DESERIALIZATION. For Outer.Inner,
         * Outer is looked up in the package and Inner in Outer's scope. A missing segment, or a
         * non-class holder before a nested segment, gives null, while a single-segment id may
         * return a classifier of any ld.j_2 kind.
         */
        @JvmStatic
        fun findClassifierAcrossModuleDependencies(module: c0_2, classId: je.b_2): ld.j_2? {
            e6_2.s(module.Z(me.p_2.a))
            val packageFqName = classId.h()
            val packageView: ld.m0_2 = module.T(packageFqName)
            val segments: List<*> = classId.i().a.f()
            val memberScope: te.a_2 = (packageView as od.b0_2).L
            val first = lc.u_2.r1(segments)
            var classifier: ld.j_2? = memberScope.g(first as je.g_2, sd.d_2.FROM_DESERIALIZATION)
            if (classifier == null) {
                return null
            }
            for (name in segments.subList(1, segments.size)) {
                if (classifier !is ld.g_2) {
                    return null
                }
                val scope: te.o_2 = classifier.g0()
                val nested = scope.g(name as je.g_2, sd.d_2.FROM_DESERIALIZATION)
                classifier = if (nested is ld.g_2) nested else null
                if (classifier == null) {
                    return null
                }
            }
            return classifier
        }

        @JvmStatic
        fun readFixedPoint1616(buffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            buffer.get(bytes)
            return ((bytes[0].toInt() shl 24 and 0xffffff.inv()) or
                    (bytes[1].toInt() shl 16 and 0xff0000) or
                    (0xff00 and (bytes[2].toInt() shl 8)) or
                    (bytes[3].toInt() and 0xff)) / 65536.0
        }

        /**
         * A real class is used when resolution succeeds. Otherwise notFoundClasses.f builds one
         * from classId and a list derived from it, so this never returns null.
         */
        @JvmStatic
        fun findNonGenericClassAcrossDependencies(module: c0_2, classId: je.b_2, notFoundClasses: p4.p_2): ld.g_2 {
            val found = findClassAcrossModuleDependencies(module, classId)
            if (found != null) {
                return found
            }
            return notFoundClasses.f(
                classId,
                o8_2.l0(jf.l_2.c2(jf.l_2.Z1(jf.m_2.U1(classId, ld.t_2.S), ld.u_2.a)))
            )
        }

        @JvmStatic
        fun createWindowLayoutParams(): WindowManager.LayoutParams {
            // Both dimensions are WRAP_CONTENT. The window flags come from config flag J6 and can
            // change without code changes.
            val params = WindowManager.LayoutParams(-2, -2, 0, 0, -2)
            val flag = ke_2.J6
            params.flags = t6.p_2.d.c.a(flag) as Int
            params.type = 2
            // 8388659 is Gravity.TOP | Gravity.START, which anchors the window at the top-start
            // corner.
            params.gravity = 8388659
            return params
        }

        /**
         * Collects flow until the predicate matches. The collector stores the match in result and
         * aborts with of.a_2. An abort thrown by a different collector is rethrown, so nested
         * first calls do not swallow each other's signal.
         */
        @JvmStatic
        suspend fun first(flow: kotlinx.coroutines.flow.e_2, predicate: vc.n_2): Any? {
            val none = v4.a_2.j
            val result = wc.t_2()
            result.a = none
            val collector = kotlinx.coroutines.flow.o_2(predicate, result)
            try {
                flow.b(collector)
            } catch (e: of.a_2) {
                // Thrown by the collector to stop at the first match
                if (e.a !== collector) {
                    throw e
                }
            }
            val value = result.a
            // The sentinel left in the holder means no element matched, including an empty flow.
            if (value === none) {
                throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
            }
            return value
        }

        /**
         * The list is copied through gx0.y before wrapping, so later changes to list do not reach
         * the result.
         */
        @JvmStatic
        fun wrapList(list: List<*>): n1_2 {
            val emptyList: ex0 = gx0.b
            val copy: gx0 = gx0.y(list)
            return n1_2(true, copy)
        }

        /**
         * A scope that reports null names makes the whole result null. Otherwise the names of all
         * scopes are merged into one set without duplicates.
         */
        @JvmStatic
        fun flatMapClassifierNamesOrNull(scopes: Iterable<*>): HashSet<Any?>? {
            val names = HashSet<Any?>()
            for (item in scopes) {
                val scope = item as te.m_2
                val classifierNames = scope.f() as Iterable<*>? ?: return null
                lc.t_2.i1(classifierNames, names)
            }
            return names
        }

        /**
         * The generator is initialised with spec, so keys are created on the curve that spec
         * describes.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun generateKeyPair(spec: ECParameterSpec): KeyPair {
            val generator = t91.e.a("") as KeyPairGenerator
            generator.initialize(spec)
            return generator.generateKeyPair()
        }

        /**
         * Builds click signals with the click and start coordinates converted by the client
         * converter, plus the asset id. If the coordinates fail, click_point is put as null, which
         * org.json treats as removing the key. A null assetId also leaves asset_id absent.
         */
        @JvmStatic
        fun getClickSignals(assetId: String?, context: Context?, startPoint: Point, clickPoint: Point): JSONObject? {
            var clickPointJson: JSONObject? = null
            val signals: JSONObject
            try {
                signals = JSONObject()
            } catch (e: Exception) {
                a0_2.h("Error occurred while grabbing click signals.", e)
                return null
            }
            try {
                val point = JSONObject()
                try {
                    val x = clickPoint.x
                    val client = t6.n_2.f
                    point.put("", client.a.e(context, x))
                    val y = clickPoint.y
                    point.put("", client.a.e(context, y))
                    val startX = startPoint.x
                    point.put("start_x", client.a.e(context, startX))
                    val startY = startPoint.y
                    point.put("start_y", client.a.e(context, startY))
                    clickPointJson = point
                } catch (e: JSONException) {
                    a0_2.h("Error occurred while putting signals into JSON object.", e)
                }
                signals.put("click_point", clickPointJson)
                signals.put("asset_id", assetId)
                return signals
            } catch (e: Exception) {
                a0_2.h("Error occurred while grabbing click signals.", e)
                return signals
            }
        }

        /**
         * Bit 1 marks an emulator, bit 2 a rooted device and bit 4 an attached or awaited
         * debugger. An emulator with a debugger attached gives 1 | 4 = 5.
         */
        @JvmStatic
        fun getDeviceStateFlags(): Int {
            var flags = 0
            if (isEmulator()) {
                flags = 1
            }
            if (isRooted()) {
                flags = flags or 2
            }
            return if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                flags or 4
            } else flags
        }

        /**
         * Describes each asset view still held by its weak reference: its frame relative to the ad
         * view, its local visible bounds and, for TextViews, text colour, size and content. A null
         * map or ad view gives an empty object, and a JSONException skips only the asset in
         * progress.
         */
        @JvmStatic
        fun getAssetViewsJson(
            context: Context?,
            assetViews: Map<*, *>?,
            clickableAssets: Map<*, *>?,
            adView: View?,
            scaleType: ImageView.ScaleType?
        ): JSONObject {
            val assets = JSONObject()
            if (assetViews != null && adView != null) {
                val adViewLocation = IntArray(2)
                adView.getLocationOnScreen(adViewLocation)
                for (entry in assetViews.entries) {
                    // Assets whose views have been garbage-collected are skipped silently.
                    val assetView = (entry.value as WeakReference<*>).get() as View?
                    if (assetView != null) {
                        val location = IntArray(2)
                        assetView.getLocationOnScreen(location)
                        val asset = JSONObject()
                        val frame = JSONObject()
                        try {
                            val measuredWidth = assetView.getMeasuredWidth()
                            val client = t6.n_2.f
                            val widthConverter = client.a
                            val converter = client.a
                            frame.put("width", widthConverter.e(context, measuredWidth))
                            frame.put("height", converter.e(context, assetView.getMeasuredHeight()))
                            frame.put("", converter.e(context, location[0] - adViewLocation[0]))
                            frame.put("", converter.e(context, location[1] - adViewLocation[1]))
                            frame.put("relative_to", "ad_view")
                            asset.put("frame", frame)
                            val rect = Rect()
                            val visibleBounds: JSONObject
                            // Unlike getNativeAdViewInfo, visibility is measured in the view's own
                            // coordinates. A fully hidden asset gets zero-size bounds at its
                            // offset from the ad view.
                            if (assetView.getLocalVisibleRect(rect)) {
                                visibleBounds = getRectJson(context, rect)
                            } else {
                                visibleBounds = JSONObject()
                                visibleBounds.put("width", 0)
                                visibleBounds.put("height", 0)
                                visibleBounds.put("", converter.e(context, location[0] - adViewLocation[0]))
                                visibleBounds.put("", converter.e(context, location[1] - adViewLocation[1]))
                                visibleBounds.put("relative_to", "ad_view")
                            }
                            asset.put("visible_bounds", visibleBounds)
                            // Only the asset under key "3010" gets matrix, layout-type, view-path
                            // and scale-type details, each behind its own flag.
                            if ((entry.key as String) == "3010") {
                                val matrixFlag = ke_2.D6
                                val config = t6.p_2.d
                                val flags = config.c
                                val otherFlags = config.c
                                if (flags.a(matrixFlag) as Boolean) {
                                    asset.put("mediaview_graphics_matrix", assetView.getMatrix().toShortString())
                                }
                                if (otherFlags.a(ke_2.E6) as Boolean) {
                                    val layoutParams = assetView.getLayoutParams()
                                    val width = layoutParams.width
                                    asset.put(
                                        "view_width_layout_type",
                                        (if (width != -2) (if (width != -1) 2 else 3) else 4) - 1
                                    )
                                    val height = layoutParams.height
                                    asset.put(
                                        "view_height_layout_type",
                                        (if (height != -2) (if (height != -1) 2 else 3) else 4) - 1
                                    )
                                }
                                if (otherFlags.a(ke_2.F6) as Boolean) {
                                    val viewPath = ArrayList<Int>()
                                    viewPath.add(Integer.valueOf(assetView.getId()))
                                    var parent = assetView.getParent()
                                    // The path lists ids from the asset up through every View
                                    // ancestor and is joined with '/'. Views without an id
                                    // contribute -1 (View.NO_ID), for example "12/7/-1".
                                    while (parent is View) {
                                        viewPath.add(Integer.valueOf(parent.getId()))
                                        parent = parent.getParent()
                                    }
                                    asset.put("view_path", TextUtils.join("/", viewPath))
                                }
                                val scaleTypeFlag = ke_2.G6
                                if (t6.p_2.d.c.a(scaleTypeFlag) as Boolean && scaleType != null) {
                                    asset.put("mediaview_scale_type", scaleType.ordinal)
                                }
                            }
                            if (assetView is TextView) {
                                asset.put("text_color", assetView.getCurrentTextColor())
                                asset.put("font_size", assetView.getTextSize().toDouble())
                                asset.put("text", assetView.getText())
                            }
                            // An asset counts as clickable only when its key is also in
                            // clickableAssets and the view itself is clickable.
                            asset.put(
                                "is_clickable",
                                clickableAssets != null && clickableAssets.containsKey(entry.key) && assetView.isClickable()
                            )
                            assets.put(entry.key as String, asset)
                        } catch (e: JSONException) {
                            a0_2.j("Unable to get asset views information")
                        }
                    }
                }
                return assets
            }
            return assets
        }

        /**
         * Below API 31 the distance is always reported as 0.
         */
        @JvmStatic
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) v.i_2.a.b(edgeEffect) else 0.0f
        }

        /**
         * The keys must share curve, generator, order and cofactor. Missing or malformed
         * parameters show up as IllegalArgumentException or NullPointerException and are converted
         * to GeneralSecurityException.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun checkKeysMatch(privateKey: ECPrivateKey, publicKey: ECPublicKey) {
            try {
                val publicParams = publicKey.getParams()
                val privateParams = privateKey.getParams()
                val defaultSpec = w31.a
                if (!publicParams.getCurve().equals(privateParams.getCurve()) ||
                    !publicParams.getGenerator().equals(privateParams.getGenerator()) ||
                    !publicParams.getOrder().equals(privateParams.getOrder()) ||
                    publicParams.getCofactor() != privateParams.getCofactor()
                ) {
                    throw GeneralSecurityException("invalid public key spec")
                }
            } catch (e: IllegalArgumentException) {
                throw GeneralSecurityException(e)
            } catch (e: NullPointerException) {
                throw GeneralSecurityException(e)
            }
        }

        /**
         * Reads four bytes in the buffer's order as an unsigned value. A raw -1 (0xFFFFFFFF)
         * becomes 4294967295.
         */
        @JvmStatic
        fun readUInt32(buffer: ByteBuffer): Long {
            val value = buffer.getInt().toLong()
            return if (value < 0L) value + 4294967296L else value
        }

        /**
         * A scope without a job under the d0_2.H key counts as active; otherwise the job's b()
         * decides.
         */
        @JvmStatic
        fun isScopeActive(scope: z_2): Boolean {
            val context: oc.i_2 = scope.f()
            val jobMarker = c1_2.B
            val job = context.b0(com.google.android.gms.internal.measurement.d0_2.H) as c1_2?
            return job?.b() ?: true
        }

        @JvmStatic
        fun isAtLeastOreo(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }

        @JvmStatic
        fun isAtLeastR(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        }

        /**
         * The union also accepts space separators such as the no-break space U+00A0, which
         * Character.isWhitespace excludes.
         */
        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        /**
         * The name is converted through je.g_2.e and appended as one segment, so a dot inside name
         * is not treated as a separator here.
         */
        @JvmStatic
        fun childFqName(parent: je.e_2, name: String): je.c_2 {
            return parent.b(je.g_2.e(name)).h()
        }

        /**
         * Only the part before the first delimiter match is used. It is trimmed and parsed as a
         * Long, so " 2048 " with multiplier 1024 gives 2097152. A non-numeric part throws
         * NumberFormatException to the caller.
         */
        @JvmStatic
        fun parseMemoryValue(multiplier: Int, text: String, delimiter: String): Long {
            val split = Pattern.compile(delimiter).split(text)
            return split[0].trim().toLong() * multiplier
        }

        /**
         * Indexes 0 to 8 map to 1 to 9, and every other index, negative ones included, maps to 0.
         */
        @JvmStatic
        fun indexToNumber(index: Int): Int {
            return when (index) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                else -> 0
            }
        }
    }
}
