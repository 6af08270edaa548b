/*
 * Class annotation kept at runtime, naming the preference file that BasePref opens for the
 * annotated class.
 */
package com.lorravex.union.sp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrefName {

    String value();

}
