// Stand-in for afinal's ViewInject (net.tsz.afinal.annotation.view): marks a field to be set to the view with that
// id once the screen's content is set (FinalActivity.initInjectedView).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
