package org.zallaza.imageslider.client;

import com.vaadin.shared.AbstractComponentState;

/**
 * Shared state for {@link ImageSliderConnector}.
 */
public class ImageSliderState extends AbstractComponentState {

    /**
     * Slide delay in milliseconds; null means none was set.
     */
    public Integer timer;
    public boolean repeat;
}
