/*
 * Server side of an image slideshow: it puts each image into the shared state under its list
 * position and stores the autoplay delay and repeat flag there, and the client connector passes
 * every changed property to the widget that shows them.
 */
package org.zallaza.imageslider;

import com.vaadin.annotations.JavaScript;
import com.vaadin.annotations.StyleSheet;
import com.vaadin.server.Resource;
import com.vaadin.ui.AbstractComponent;

import java.util.List;

import org.zallaza.imageslider.client.ImageSliderClientRpc;
import org.zallaza.imageslider.client.ImageSliderServerRpc;
import org.zallaza.imageslider.client.ImageSliderState;

@JavaScript({"js/jquery-2.2.1.js", "js/uikit.js", "js/slider.js"})
@StyleSheet({"css/uikit.css", "css/slidenav.css", "css/imageslider.css"})
public class ImageSlider extends AbstractComponent {

    public ImageSlider() {
        registerRpc(new ImageSliderServerRpc() {

            private ImageSliderClientRpc getClientRpc() {
                return getRpcProxy(ImageSliderClientRpc.class);
            }
        });
    }

    public <T extends Resource> ImageSlider(List<T> resources) {
        this();
        setResources(resources);
    }

    // Keys run "0", "1", ... in list order, because the widget reads keys from "0" until one is
    // missing; clearing first drops keys left from a longer list.
    public <T extends Resource> void setResources(List<T> resources) {
        getState().resources.clear();
        Integer id = 0;
        for (Resource resource : resources) {
            setResource(id.toString(), resource);
            id++;
        }
    }

    // Null, zero or negative leaves autoplay off on the client.
    public void enableTimer(Integer milliseconds) {
        getState().timer = milliseconds;
    }

    /**
     * Enable/Disable repeat Mode. If repeat enabled timer never stops.
     *
     * @param repeat Enable/Disable.
     */
    public void repeat(boolean repeat) {
        getState().repeat = repeat;
    }

    @Override
    protected ImageSliderState getState() {
        return (ImageSliderState) super.getState();
    }
}
