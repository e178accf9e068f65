/*
 * With SOURCE retention it exists only in the source text; annotate a class or field with it,
 * giving one required string value.
 */
package gc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation only: describes a model or one of its fields for readers; nothing reads it.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface FieldDescription {
    String value();
}
