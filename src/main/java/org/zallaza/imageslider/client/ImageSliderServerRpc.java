package org.zallaza.imageslider.client;

import com.vaadin.shared.communication.ServerRpc;

/**
 * ServerRpc is used to pass events from client to server
 */
public interface ImageSliderServerRpc extends ServerRpc {
}
