package org.zallaza.imageslider.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.client.communication.RpcProxy;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractComponentConnector;
import com.vaadin.shared.ui.Connect;

import org.zallaza.imageslider.ImageSlider;

/**
 * Connector for the client side of the {@link ImageSlider} component.
 */
@Connect(ImageSlider.class)
public class ImageSliderConnector extends AbstractComponentConnector {

    /**
     * The interface is empty, so this proxy has no calls to send yet.
     */
    private final ImageSliderServerRpc serverRpc = RpcProxy.create(ImageSliderServerRpc.class, this);

    {
        registerRpc(ImageSliderClientRpc.class, new ImageSliderClientRpc() { });
    }

    @Override
    protected Widget createWidget() {
        return GWT.create(ImageSliderWidget.class);
    }

    @Override
    public ImageSliderWidget getWidget() {
        return (ImageSliderWidget) super.getWidget();
    }

    @Override
    public ImageSliderState getState() {
        return (ImageSliderState) super.getState();
    }

    // Whenever the state changes in the server-side connector, this method is
    // called
    @Override
    public void onStateChanged(StateChangeEvent stateChangeEvent) {
        super.onStateChanged(stateChangeEvent);

        // Each property is forwarded only when it changed. Resending resources on an unrelated
        // change would reset the widget to the first image.
        if (stateChangeEvent.hasPropertyChanged("resources")) {
            getWidget().setResources(getState().resources);
        }
        if (stateChangeEvent.hasPropertyChanged("timer")) {
            // Setting it schedules the next step from now; each shown image schedules it again.
            getWidget().setTimer(getState().timer);
        }
        if (stateChangeEvent.hasPropertyChanged("repeat")) {
            getWidget().setRepeatMode(getState().repeat);
        }
    }

    // We must implement getState() to cast to correct type
    // We must implement createWidget() to create component on
    // client side.

}
