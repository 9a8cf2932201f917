/*
 * Checks, without a browser, that replacing three resources with one leaves the shared state's
 * resources map with the single key "0", holding the new URL.
 */
package org.zallaza.imageslider;

import static org.junit.Assert.assertEquals;

import com.vaadin.server.ExternalResource;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ImageSliderTest {

    @Test
    public void shorterListLeavesNoStaleKeys() {
        ImageSlider slider = new ImageSlider(Arrays.asList(new ExternalResource("http://localhost/1.png"),
                new ExternalResource("http://localhost/2.png"), new ExternalResource("http://localhost/3.png")));
        slider.setResources(Collections.singletonList(new ExternalResource("http://localhost/4.png")));

        assertEquals(Collections.singleton("0"), slider.getState().resources.keySet());
        assertEquals("http://localhost/4.png", slider.getState().resources.get("0").getURL());
    }
}
