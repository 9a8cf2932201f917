/*
 * Demo application: a UI that shows the three bundled images in a slider that advances every 3000
 * ms and wraps, and a servlet mapping it to every path.
 */
package org.zallaza.imageslider.demo;

import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.annotations.Widgetset;
import com.vaadin.server.ClassResource;
import com.vaadin.server.Resource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.UI;

import java.util.Arrays;
import java.util.List;

import javax.servlet.annotation.WebServlet;

import org.zallaza.imageslider.ImageSlider;

/**
 * The example, started by mvn jetty:run at http://localhost:8080/: three images shipped beside this
 * class, shown as a slideshow that wraps.
 */
@Widgetset("org.zallaza.imageslider.ImageSliderWidgetset")
public class DemoUI extends UI {

    /**
     * Each call builds new ClassResource objects, resolved against this class's package; the list
     * from Arrays.asList has a fixed size, so adding or removing throws. ImageSliderBrowserTest
     * reuses it for its slides and icon.
     */
    public static List<Resource> images() {
        return Arrays.asList(new ClassResource(DemoUI.class, "1.png"),
                new ClassResource(DemoUI.class, "2.png"), new ClassResource(DemoUI.class, "3.png"));
    }

    @Override
    protected void init(VaadinRequest request) {
        ImageSlider slider = new ImageSlider(images());
        slider.enableTimer(3000);
        slider.repeat(true);
        setContent(slider);
    }

    @WebServlet(urlPatterns = "/*", asyncSupported = true)
    @VaadinServletConfiguration(ui = DemoUI.class, productionMode = false)
    public static class DemoServlet extends VaadinServlet {
    }
}
