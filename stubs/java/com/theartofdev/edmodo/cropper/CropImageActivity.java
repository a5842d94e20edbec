package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import g.l.a.a.d;

/**
 * Stand-in for the image cropper's screen. A plain stand-in: no camera, gallery or cropping; it
 * writes a small square PNG (a colour gradient, 64 pixels a side) into the cache dir and finishes
 * at once with RESULT_OK and extra {@code CROP_IMAGE_EXTRA_RESULT} (a {@link d} with the file's
 * path as a Uri, which ImageView reads through Drawable.createFromPath), or with result 204 and
 * the error when the file cannot be written. The options are not read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        try {
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            writePng(file, 64);
            // The Uri is a bare path without the file scheme, unlike the cropper's Uri.fromFile
            // result, so getPath() still gives the path but a ContentResolver will not open it.
            data.putExtra("CROP_IMAGE_EXTRA_RESULT", new d(Uri.parse(file.getPath()), null));
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            data.putExtra("CROP_IMAGE_EXTRA_RESULT", new d(null, e));
            setResult(204, data);
        }
        finish();
    }

    private static void writePng(File file, int size) throws IOException {
        int rowLength = 1 + size * 3;
        byte[] pixels = new byte[size * rowLength];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * rowLength + 1 + x * 3;
                pixels[i] = (byte) (x * 255 / size);
                pixels[i + 1] = (byte) (y * 255 / size);
                pixels[i + 2] = (byte) 160;
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(compressed)) {
            zip.write(pixels);
        }
        // Width, height, 8 bits per channel, RGB, default compression, filter and no interlace.
        byte[] header = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            writeChunk(out, "IHDR", header);
            writeChunk(out, "IDAT", compressed.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
        }
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
