package me.galririx.customcreatures;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is for documenting if
 * parameters, methods or constructors write logging
 * information to files.
 */
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.CLASS)
public @interface WritesLogFile {

    // CLASS retention keeps this annotation in class files, but reflection cannot read it at
    // runtime.
    String reasonOfLogging();

}
