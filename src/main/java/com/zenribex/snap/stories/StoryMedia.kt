/*
 * Gson builds instances through JsonForm, which reads a one-key object and, for the two photo
 * kinds, loads and decodes the PNG file it names. Turning media into JSON always throws. Java
 * serialization of Video and ListingPhoto stores their fields as usual. The two photo kinds route
 * their transient bitmap through writeBitmap and readBitmap as one PNG byte array.
 */
package com.zenribex.snap.stories

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The media of one story item: a recorded video, a camera photo, a gallery photo or a listing's
 * photo. Photos carry their bitmap as PNG bytes when serialized (a Bitmap is not Serializable).
 * In JSON: {"video": path}, {"photo": png path}, {"galleryPhoto": png path} or {"listingPhoto": url}.
 */
@JsonAdapter(StoryMedia.JsonForm::class)
sealed class StoryMedia : Serializable {
    /**
     * File is Serializable, so default serialization covers this kind.
     */
    data class Video(val file: File) : StoryMedia()

    class Photo(bitmap: Bitmap) : StoryMedia() {
        /**
         * Transient keeps default serialization from writing the Bitmap; writeObject stores its
         * PNG bytes instead.
         */
        @Transient
        var bitmap: Bitmap = bitmap
            private set

        /**
         * Java serialization finds these hooks only as private methods with exactly these names
         * and parameter types. Only the PNG bytes are written for this class.
         */
        private fun writeObject(out: ObjectOutputStream) = writeBitmap(out, bitmap)
        private fun readObject(input: ObjectInputStream) {
            // The only place, besides the constructor, that sets bitmap, hence the private setter.
            bitmap = readBitmap(input)
        }
    }

    class GalleryPhoto(bitmap: Bitmap) : StoryMedia() {
        @Transient
        var bitmap: Bitmap = bitmap
            private set

        private fun writeObject(out: ObjectOutputStream) = writeBitmap(out, bitmap)
        private fun readObject(input: ObjectInputStream) {
            bitmap = readBitmap(input)
        }
    }

    data class ListingPhoto(val url: String) : StoryMedia()

    class JsonForm : TypeAdapter<StoryMedia>() {
        override fun write(out: JsonWriter, value: StoryMedia?) {
            throw UnsupportedOperationException("story media is read from JSON only")
        }

        override fun read(input: JsonReader): StoryMedia {
            // Exactly one name and value are read, so an object with a second key makes endObject
            // throw.
            input.beginObject()
            val kind = input.nextName()
            val value = input.nextString()
            input.endObject()
            // For example, {"galleryPhoto": "/a/b.png"} reads that file whole and decodes it. An
            // unknown key throws IllegalArgumentException.
            return when (kind) {
                "video" -> Video(File(value))
                "photo" -> Photo(decode(File(value).readBytes()))
                "galleryPhoto" -> GalleryPhoto(decode(File(value).readBytes()))
                "listingPhoto" -> ListingPhoto(value)
                else -> throw IllegalArgumentException("unknown story media $kind")
            }
        }
    }

    companion object {
        private fun writeBitmap(out: ObjectOutputStream, bitmap: Bitmap) {
            val png = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
            // The bytes go out as a single object so that readBitmap gets them back with one
            // readObject.
            out.writeObject(png.toByteArray())
        }

        private fun readBitmap(input: ObjectInputStream): Bitmap {
            return decode(input.readObject() as ByteArray)
        }

        private fun decode(png: ByteArray): Bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
    }
}
