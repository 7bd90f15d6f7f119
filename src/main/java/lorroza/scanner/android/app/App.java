/*
 * Application subclass that gives the base library an SDConverter from its constructor and reports
 * a fixed main process name.
 */
package lorroza.scanner.android.app;

import com.obmeren.base.app.SDAppLication;

public class App extends SDAppLication {

    public App() {
        initAppConverter(SDConverter.createSDConverter());
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getPROCESS_NAME() {
        return "lorroza.scanner.android";
    }
}
