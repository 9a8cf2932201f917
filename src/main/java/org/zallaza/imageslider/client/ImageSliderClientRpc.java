/*
 * Declares no methods, so the server sends the client no calls.
 */
package org.zallaza.imageslider.client;

import com.vaadin.shared.communication.ClientRpc;

public interface ImageSliderClientRpc extends ClientRpc {
}
