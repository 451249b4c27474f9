package kr.co.namee.permissiongen;

// Stand-in for the PermissionGen library: marks the no-argument method that PermissionGen calls once the
// permissions asked with the same request code are granted.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
