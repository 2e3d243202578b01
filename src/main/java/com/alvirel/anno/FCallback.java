/*
 * A marker for readers only: SOURCE retention drops it at compile time, so nothing sees it at run
 * time. Both value and name default to empty.
 */
package com.alvirel.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that another class calls back: value or name lists the classes that call it.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface FCallback {
	Class<?>[] value() default {};

	Class<?>[] name() default {};
}
