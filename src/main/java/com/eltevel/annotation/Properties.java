package com.eltevel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @des 属性注入注解
 * 
 */
// 作用在成员变量上
@Target({ ElementType.FIELD })
//保留在运行期
@Retention(RetentionPolicy.RUNTIME)
public @interface Properties {
	// 只是起到标记作用
}
