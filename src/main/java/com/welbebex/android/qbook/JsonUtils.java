/*
 * Loads a whole asset as one UTF-8 string for callers that parse it as JSON, such as the
 * application's quiz loader.
 */
package com.welbebex.android.qbook;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {
    /**
     * Reads a whole asset as UTF-8 text.
     */
    public static String getJsonFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each read fills at most 4096 bytes, and the last one is often shorter, so only the
            // count actually read is copied.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding after all bytes are collected keeps multi-byte characters that span two
            // chunks intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
