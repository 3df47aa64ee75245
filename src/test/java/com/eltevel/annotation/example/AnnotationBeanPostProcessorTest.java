package com.eltevel.annotation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import com.eltevel.annotation.AnnotationBeanPostProcessor;
import com.eltevel.annotation.InitMethod;
import com.eltevel.annotation.Properties;

public class AnnotationBeanPostProcessorTest {

    /** A bean whose fields cannot be set and whose init method throws. */
    public static class Faulty {
        @Properties
        int     count   = 7;
        @Properties
        String  missing = "kept";
        @Properties
        Integer boxed   = 3;
        boolean initCalled;

        @InitMethod
        void fail() {
            initCalled = true;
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
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Example.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("name=example, port=8080, timeout=30000"));
    }

    @Test
    public void unsetFieldsAndAThrowingInitMethodDoNotStopTheContext() {
        java.util.Properties values = new java.util.Properties();
        values.setProperty(Faulty.class.getName() + ".count", "seven");
        values.setProperty(Faulty.class.getName() + ".boxed", "5");
        AnnotationBeanPostProcessor processor = new AnnotationBeanPostProcessor();
        processor.setProperties(values);

        try (GenericApplicationContext context = new GenericApplicationContext()) {
            context.registerBean(AnnotationBeanPostProcessor.class, () -> processor);
            context.registerBean(Faulty.class);
            context.refresh();
            Faulty bean = context.getBean(Faulty.class);
            assertEquals(7, bean.count);
            assertEquals("kept", bean.missing);
            assertEquals(Integer.valueOf(3), bean.boxed);
            assertTrue(bean.initCalled);
        }
    }
}
