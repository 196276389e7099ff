/*
 * Runtime-visible method annotation holding a URL, a method string, a caching strategy name and an
 * expiry; when unset, these are empty strings, none and 0.
 */
package app.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestCache {

    String url() default "";

    String method() default "";

    String strategy() default "none";

    int expire() default 0;
}
