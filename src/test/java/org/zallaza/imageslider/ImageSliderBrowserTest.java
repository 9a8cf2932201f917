/*
 * Starts a Jetty server on a port Jetty picks, serving a Vaadin UI whose slider is configured from
 * the query string, then drives Chromium through Selenium against it. The server, driver and url
 * are static, created once before all tests and shared by them, so each test starts with open,
 * which loads a fresh page and waits for the first image. Tests then click arrows or buttons and
 * wait on the file name in the img element's src, read through image, src and waitFor.
 */
package org.zallaza.imageslider;

import static org.junit.Assert.assertEquals;

import com.vaadin.annotations.Widgetset;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.time.Duration;
import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.zallaza.imageslider.demo.DemoUI;

/**
 * Drives Debian's headless Chromium against the component served by Jetty on localhost.
 */
public class ImageSliderBrowserTest {

    /**
     * The demo's three images; ?repeat turns repeat on, ?timer=ms starts the slideshow, ?icon sets an
     * icon and ?size a size of 600 x 300 pixels. The buttons set an empty list and start a slideshow.
     */
    @Widgetset("org.zallaza.imageslider.ImageSliderWidgetset")
    public static class SliderUI extends UI {

        @Override
        protected void init(VaadinRequest request) {
            ImageSlider slider = new ImageSlider(DemoUI.images());
            // Only the parameter's presence counts, so "?repeat" with no value turns repeat on and
            // its absence turns it off on every load.
            slider.repeat(request.getParameter("repeat") != null);
            if (request.getParameter("timer") != null) {
                // A non-numeric value throws NumberFormatException and init fails; "?timer=0" is
                // passed on as zero.
                slider.enableTimer(Integer.valueOf(request.getParameter("timer")));
            }
            if (request.getParameter("icon") != null) {
                // iconIsNoImage expects this second image not to count as a slide: previous from
                // 1.png must land on 3.png.
                slider.setIcon(DemoUI.images().get(1));
            }
            if (request.getParameter("size") != null) {
                slider.setWidth("600px");
                slider.setHeight("300px");
            }
            // Button order matters: the tests take the first v-button as Empty and index 1 as
            // Timer.
            setContent(new VerticalLayout(slider,
                    new Button("Empty", event -> slider.setResources(Collections.emptyList())),
                    new Button("Timer", event -> slider.enableTimer(500))));
        }
    }

    private static Server server;
    private static WebDriver driver;
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 leaves the choice to Jetty, so the real port is only known after start() and url
        // must be built afterwards.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // VaadinServlet reads the "UI" init parameter to learn which UI class to create for each
        // page load.
        context.addServlet(VaadinServlet.class, "/*").setInitParameter("UI", SliderUI.class.getName());
        server.setHandler(context);
        server.start();
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";

        // Fixed Debian package paths for chromedriver and Chromium.
        System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
        ChromeOptions options = new ChromeOptions();
        options.setBinary("/usr/bin/chromium");
        options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync");
        driver = new ChromeDriver(options);
    }

    @AfterClass
    public static void stop() throws Exception {
        driver.quit();
        server.stop();
    }

    private static WebElement image() {
        return driver.findElement(By.className("img-slider"));
    }

    private static String src() {
        String src = image().getDomAttribute("src");
        // Keeps the text after the last slash, e.g. ".../2.png" gives "2.png"; with no slash
        // lastIndexOf is -1 and the whole value is kept, and a missing src gives null.
        return src == null ? null : src.substring(src.lastIndexOf('/') + 1);
    }

    /** Waits until the image of this name has faded in. */
    private static void waitFor(String name) {
        // Matching the name alone is not enough: opacity must read exactly "1", so a slide still
        // fading in does not count. Fails with a timeout after 10 seconds.
        new WebDriverWait(driver, Duration.ofSeconds(10)).until(d -> name.equals(src())
                && image().isDisplayed() && "1".equals(image().getCssValue("opacity")));
    }

    private static void open(String query) {
        driver.get(url + query);
        waitFor("1.png");
    }

    /** Hovers over the slider, which shows the arrows, and clicks one. */
    private static void click(String arrow) {
        // The arrow is looked up while the chain is built, before the hover runs, so it must
        // already be in the page.
        new Actions(driver).moveToElement(image()).click(driver.findElement(By.className(arrow))).perform();
    }

    @Test
    public void arrowsStepAndStopAtTheEnds() {
        open("");
        // If previous had wrapped to 3.png, the next click would give 1.png instead of the 2.png
        // awaited.
        click("uk-slidenav-previous");
        click("uk-slidenav-next");
        waitFor("2.png");
        click("uk-slidenav-next");
        waitFor("3.png");
        // Likewise, a next that wrapped to 1.png would make previous give 3.png, not 2.png.
        click("uk-slidenav-next");
        click("uk-slidenav-previous");
        waitFor("2.png");
    }

    @Test
    public void iconIsNoImage() {
        open("?repeat&icon");
        click("uk-slidenav-previous");
        waitFor("3.png");
    }

    @Test
    public void imageFillsTheGivenSize() {
        open("?size");
        assertEquals(new Dimension(600, 300), image().getSize());
    }

    @Test
    public void repeatWrapsBothWays() {
        open("?repeat");
        click("uk-slidenav-previous");
        waitFor("3.png");
        click("uk-slidenav-next");
        waitFor("1.png");
    }

    @Test
    public void slideshowStopsOnTheLastImage() throws InterruptedException {
        // At 1000 ms per step 3.png is reached after about two ticks; the 2500 ms sleep then spans
        // two more ticks, so a wrap back to 1.png would show.
        open("?timer=1000");
        new WebDriverWait(driver, Duration.ofSeconds(10)).until(d -> "3.png".equals(src()));
        Thread.sleep(2500);
        assertEquals("3.png", src());
    }

    @Test
    public void timerEnabledLaterStartsTheSlideshow() {
        open("");
        driver.findElements(By.className("v-button")).get(1).click();
        waitFor("3.png");
    }

    @Test
    public void nonPositiveDelayRunsNoSlideshow() throws InterruptedException {
        open("?timer=0");
        // 1500 ms is three times the 500 ms Timer-button delay, so a slideshow started with a zero
        // delay would likely have moved on.
        Thread.sleep(1500);
        assertEquals("1.png", src());
    }

    @Test
    public void emptyListShowsNoImage() {
        open("");
        driver.findElement(By.className("v-button")).click();
        new WebDriverWait(driver, Duration.ofSeconds(10)).until(d -> src() == null);
    }
}
