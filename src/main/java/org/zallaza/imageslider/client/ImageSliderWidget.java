package org.zallaza.imageslider.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.AnchorElement;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.ImageElement;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.shared.communication.URLReference;

import java.util.HashMap;
import java.util.Map;

public class ImageSliderWidget extends Widget {

    private static MyUiBinder uiBinder = GWT.create(MyUiBinder.class);

    @UiField
    DivElement mainElement;

    @UiField
    ImageElement imageElement;

    @UiField
    AnchorElement previous;

    @UiField
    AnchorElement next;

    /**
     * Keys run 0..n-1 in insertion order. The id field holds the current key and is kept inside
     * that range between moves.
     */
    private Map<Integer, String> urlMap = new HashMap<>();

    private Integer id = 0;
    private Timer timer;
    private Integer timerMills;
    private boolean repeatMode = false;


    public ImageSliderWidget() {
        setElement(uiBinder.createAndBindUi(this));
        initComponents();
    }

    private void initComponents() {
        initMainElement();
        initImageElement();
        initPreviousElement();
        initNextElement();
    }

    private void initMainElement() {
        mainElement.addClassName("uk-slidenav-position");
    }

    private void initImageElement() {
        imageElement.addClassName("img-slider");
        imageElement.setAlt("image");
        addOnLoad(imageElement);
    }

    /**
     * Fires on every src change, so each swap in callFadeOut ends with a fade-in of the new image,
     * and each shown image schedules the slideshow's next step.
     */
    private native void addOnLoad(ImageElement image) /*-{
		var looper = this;
		image.onload = function()
		{
			$wnd.jQuery(image).css("position", "absolute");
			$wnd.jQuery(image).fadeIn("slow");
			looper.@org.zallaza.imageslider.client.ImageSliderWidget::initTimer()();
		}
    }-*/;


    public ImageElement getImageElement() {
        if (imageElement == null) {
            initImageElement();
        }
        return imageElement;
    }


    private native void callFadeIn(Element e) /*-{
		$wnd.jQuery(e).fadeIn("slow");
    }-*/;

    /**
     * Cancels any pending timer, then swaps src only after the fade-out ends. The image is hidden
     * until onload shows it again.
     */
    private native void callFadeOut(Element e, String src) /*-{
	    this.@org.zallaza.imageslider.client.ImageSliderWidget::clearTimer()();

	    $wnd.jQuery(e).fadeOut("slow", function()
        {
           e.src = src;
	    	  $wnd.jQuery(this).css("position", "static");
	    	  $wnd.jQuery(this).css("display", "none");
        }
	);

    }-*/;


    private void initPreviousElement() {
        previous.setClassName("uk-slidenav uk-slidenav-contrast uk-slidenav-previous");
        previous.setHref("#");
        addClickHandler(previous, false);
    }


    /**
     * With 3 images at id 0 and repeat on: id becomes -1 (missing), then 3, and the recursive call
     * lands on 2. Without repeat, or with an empty map, id is restored and false is returned.
     */
    private boolean loadPrevious() {
        id--;
        String link = urlMap.get(id);
        if (link != null) {
            callFadeOut(imageElement, link);
            return true;
        }
        if (repeatMode && !urlMap.isEmpty()) {
            id = urlMap.size();
            return loadPrevious();
        }
        //if no image found reset counter and stop
        id++;
        return false;
    }

    private void initNextElement() {
        next.setClassName("uk-slidenav uk-slidenav-contrast uk-slidenav-next");
        next.setHref("#");
        addClickHandler(next, true);
    }

    /**
     * Wrapping sets id to -1 so the recursive increment lands on key 0.
     */
    private boolean loadNext() {
        id++;
        String link = urlMap.get(id);
        if (link != null) {
            callFadeOut(imageElement, link);
            return true;
        }
        if (repeatMode && !urlMap.isEmpty()) {
            id = -1;
            return loadNext();
        }
        //if no image found reset counter and stop
        id--;
        return false;
    }


    /**
     * Inside the handler, `this` is the element, so the widget is captured as looper.
     */
    private native void addClickHandler(Element element, boolean forward) /*-{
		var looper = this;
		element.onclick = function (e)
		{
			if (forward)
			{
				looper.@org.zallaza.imageslider.client.ImageSliderWidget::loadNext()();
			} else
			{
				looper.@org.zallaza.imageslider.client.ImageSliderWidget::loadPrevious()();
			}
		}
    }-*/;


    /**
     * Resets position to the first image and shows it at once with no fade. Null or an empty map
     * leaves the slider empty. Images are read by their position keys "0", "1", ..., so map order
     * and other resources, such as the icon, don't enter the list.
     */
    public void setResources(Map<String, URLReference> resources) {
        urlMap.clear();
        Integer index = 0;
        id = 0;
        getImageElement().removeAttribute("src");
        if (resources != null) {
            while (resources.containsKey(index.toString())) {
                URLReference urlReference = resources.get(index.toString());
                urlMap.put(index, urlReference.getURL());
                if (index == 0) {
                    getImageElement().setSrc(urlReference.getURL());
                }
                index++;
            }
        }
    }

    @Override
    public void setWidth(String width) {
        super.setWidth(width);
        getImageElement().getStyle().setWidth(100, Style.Unit.PCT);
    }

    @Override
    public void setHeight(String height) {
        super.setHeight(height);
        getImageElement().getStyle().setHeight(100, Style.Unit.PCT);
    }

    private void initTimer() {
        clearTimer();
        // A null or non-positive delay leaves the timer cancelled. One Timer is created and
        // reused; schedule fires it once.
        if (timerMills != null && timerMills > 0) {
            if (timer == null) {
                timer = new Timer() {
                    @Override
                    public void run() {
                        reload();
                    }
                };
            }
            timer.schedule(timerMills);
        }
    }

    /**
     * Without repeat, reaching the last image cancels the timer.
     */
    private void reload() {
        if (!loadNext()) {
            if (repeatMode) {
                id = -1;
                loadNext();
            } else {
                clearTimer();
            }
        }
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setTimer(Integer timerMills) {
        this.timerMills = timerMills;
        initTimer();
    }

    public void setRepeatMode(boolean repeatMode) {
        this.repeatMode = repeatMode;
    }

    interface MyUiBinder extends UiBinder<DivElement, ImageSliderWidget> {
    }


}
