/*
 * Declares a runtime-visible type annotation, inherited by subclasses, that carries one string
 * which falls back to a placeholder when omitted.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SignKey {
    String value() default "YOUR_SIGN_KEY";
}
