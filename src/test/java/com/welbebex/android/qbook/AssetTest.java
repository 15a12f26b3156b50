/*
 * Loads the book through the splash launch, then checks the second page in French: its elements
 * give assets with the expected text, bitmaps, fonts, colours and paragraph settings.
 */
package com.welbebex.android.qbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.welbebex.android.qbook.content.Asset;
import com.welbebex.android.qbook.content.Element;
import com.welbebex.android.qbook.content.Font;
import com.welbebex.android.qbook.content.ParagraphAttribute;
import com.welbebex.android.qbook.content.TextAttribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetTest {

    @Test
    public void assetsComeOutOfTheBookDatabase() {
        Launch.splash();
        // Index 1 is the second page. Its fr elements hold an image asset first and a text asset
        // second.
        List<Element> elements = QBookApplication.context.book.getPages().get(1).getElements("fr");
        assertEquals(3, elements.size());
        Asset image = elements.get(0).getAsset();
        Asset text = elements.get(1).getAsset();
        assertEquals("Le renard court vers la rivière bleue.", text.getText());
        assertEquals("Error: image/png", image.getText());
        Bitmap bitmap = image.getBitmap();
        assertEquals(32, bitmap.getWidth());
        assertNull(text.getBitmap());
        // An asset built from the image's bytes with a scale of 0.5 and an extra scale of 0.5; its
        // bitmap must come back unrecycled.
        Asset halved = new Asset(0, "halved", null, "image/png", 0.5, 32, 32, 0, 1, "halved.png", image.getContent(), null);
        halved.setExtraScale(0.5);
        assertFalse(halved.getBitmap().isRecycled());

        List<TextAttribute> attributes = text.getTextAttributes(0);
        assertEquals(2, attributes.size());
        // The first run uses the same font object that sits at index 2 of the loaded fonts.
        assertSame(Font.loadedFonts.get(2), attributes.get(0).getFont());
        Font made = attributes.get(1).getFont();
        assertEquals("lato.ttf", made.getFileName());
        // The second font is made on demand and cached under its name "Lato", so the map holds
        // that same object.
        assertSame(made, Font.unloadedFonts.get("Lato"));
        assertEquals("#222222", attributes.get(1).getColorForeground());
        assertEquals("#FFCC00", text.getTextHighLightedColor());

        List<ParagraphAttribute> paragraphs = text.getParagraphAttributes();
        assertEquals(1, paragraphs.size());
        assertEquals(1, paragraphs.get(0).getJustify());
        assertNull(image.getParagraphAttributes());
    }
}
