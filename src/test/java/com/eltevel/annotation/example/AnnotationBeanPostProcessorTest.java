/*
 * Tests the annotation post-processor through real Spring contexts. Two tests load example.xml.
 * They check that ExampleBean's annotated fields are filled and that its init method prints them.
 * The other two build a small context by hand from a given Properties set. They check that fields
 * which cannot be set keep their initial values, and that an exception from an init method fails
 * bean creation. The private context helper registers a pre-configured processor and the bean
 * class, then refreshes.
 */
package com.eltevel.annotation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import com.eltevel.annotation.AnnotationBeanPostProcessor;
import com.eltevel.annotation.InitMethod;
import com.eltevel.annotation.Properties;

public class AnnotationBeanPostProcessorTest {

    /** A bean whose fields cannot be set. */
    public static class Faulty {
        @Properties
        int     count   = 7;
        @Properties
        String  missing = "kept";
        @Properties
        Integer boxed   = 3;
    }

    /** A bean whose init method throws. */
    public static class Failing {
        @InitMethod
        void fail() {
            throw new IllegalStateException("init failed");
        }
    }

    @Test
    public void propertiesFieldsAreInjectedFromTheExampleFile() {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example.xml")) {
            ExampleBean bean = context.getBean(ExampleBean.class);
            assertEquals("example", bean.getName());
            assertEquals(8080, bean.port);
            assertEquals(30000L, bean.timeout);
        }
    }

    @Test
    public void initMethodRunsAfterInjection() {
        // System.out is swapped for a buffer so the init method's printed line can be captured,
        // and the finally block restores it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Example.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The captured text is passed as the failure message, so a mismatch shows what was
        // printed.
        assertTrue(printed.toString(), printed.toString().contains("name=example, port=8080, timeout=30000"));
    }

    @Test
    public void unsetFieldsAreLeftAsTheyWereAndTheContextStarts() {
        java.util.Properties values = new java.util.Properties();
        // Keys are the bean class's binary name, a dot and the field name, as in
        // AnnotationBeanPostProcessorTest$Faulty.count.
        values.setProperty(Faulty.class.getName() + ".count", "seven");
        values.setProperty(Faulty.class.getName() + ".boxed", "5");

        try (GenericApplicationContext context = context(values, Faulty.class)) {
            Faulty bean = context.getBean(Faulty.class);
            assertEquals(7, bean.count);
            assertEquals("kept", bean.missing);
            assertEquals(Integer.valueOf(3), bean.boxed);
        }
    }

    @Test
    public void aThrowingInitMethodFailsTheBeanCreation() {
        try {
            // close only runs if refresh succeeds, so reaching fail means the init method's
            // exception was swallowed.
            context(new java.util.Properties(), Failing.class).close();
            fail("the context started with a failed init method");
        } catch (BeanCreationException e) {
            assertEquals("init failed", e.getMostSpecificCause().getMessage());
        }
    }

    /**
     * The caller owns the returned, already refreshed context and must close it.
     */
    private static GenericApplicationContext context(java.util.Properties values, Class<?> beanClass) {
        AnnotationBeanPostProcessor processor = new AnnotationBeanPostProcessor();
        processor.setProperties(values);
        GenericApplicationContext context = new GenericApplicationContext();
        // The supplier hands Spring this exact instance, so the properties set above are kept.
        context.registerBean(AnnotationBeanPostProcessor.class, () -> processor);
        context.registerBean(beanClass);
        context.refresh();
        return context;
    }
}
