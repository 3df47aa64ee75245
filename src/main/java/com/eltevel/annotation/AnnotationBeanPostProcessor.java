/*
 * Injects values from merged placeholder properties into annotated fields and calls annotated
 * no-argument methods on each bean that Spring builds. afterPropertiesSet fills pros first.
 * postProcessBeforeInitialization then reads pros for each bean and converts each raw string
 * through getValue. postProcessAfterInitialization runs the InitMethod methods afterwards. Only
 * members declared by the bean's own class are scanned, not inherited ones.
 */
package com.eltevel.annotation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.util.ReflectionUtils;

/**
 * @des 自定义注解扩展
 * 
 */
public class AnnotationBeanPostProcessor extends PropertyPlaceholderConfigurer implements BeanPostProcessor,
        InitializingBean {

    private static final Logger logger      = Logger.getLogger(AnnotationBeanPostProcessor.class);

    //属性设置
    private java.util.Properties                pros;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Each key is the bean's fully qualified class name, a dot and the field name; for
        // example, field port in com.x.Foo reads com.x.Foo.port.
        Field[] fields = bean.getClass().getDeclaredFields();

        for (Field field : fields) {
            // 处理自定义属性配置
            if (field.isAnnotationPresent(Properties.class)) {

                // 属性指向值
                Object value = getValue(field.getType().getName(), pros.getProperty(
                        bean.getClass().getName() + "." + field.getName()));
                // A null here covers an unsupported field type, a missing key and a value that
                // failed to parse; the field keeps its current value and the remaining fields are
                // still processed.
                if (value == null) {
                    logger.error("tudou Properties Annotation not support this type field: " + field.getType());
                    continue;
                }

                try {
                    ReflectionUtils.makeAccessible(field);
                    field.set(bean, value);
                } catch (Exception e) {
                    logger.error("tudou Annotation error! set field :" + field.getName(), e);
                }
            }
        }
        return bean;
    }

    /**
     * Matches on the type's name, so only String, primitive int and primitive long convert; a
     * boxed Integer field is named java.lang.Integer and yields null. For example, "8080" on an
     * int field gives 8080, while "abc" or a missing key throws inside valueOf, is logged and
     * gives null.
     */
    private Object getValue(String type, String orignalValue) {

        try {
            // 只考虑string, int, long三种类型
            if ("java.lang.String".equals(type)) {
                return orignalValue;
            } else if ("int".equals(type)) {
                return Integer.valueOf(orignalValue);
            } else if ("long".equals(type)) {
                return Long.valueOf(orignalValue);
            }
        } catch (Exception e) {
            logger.error("tudou Annotation set field error!", e);
        }
        return null;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {

        // Annotated methods run in whatever order getDeclaredMethods returns, which is not
        // specified.
        Method[] methods = bean.getClass().getDeclaredMethods();
        for (Method method : methods) {

            // 处理自定义方法调用
            if (method.isAnnotationPresent(InitMethod.class)) {
                try {
                    // 支持私有资源访问
                    ReflectionUtils.makeAccessible(method);
                    // Invoked with no arguments, so annotated methods must take none. A failure is
                    // logged and fails the bean's creation.
                    method.invoke(bean);
                } catch (Exception e) {
                    logger.error("tudou Annotation error! invoke init method : " + method.getName(), e);
                    throw new BeanCreationException(beanName, "init method " + method.getName() + " failed", e);
                }
            }
        }
        return bean;
    }

    /**
     * 批量属性文件处理
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // The field lookup reads this merged set, so it must be filled before beans are
        // post-processed.
        pros = mergeProperties();
    }
}
