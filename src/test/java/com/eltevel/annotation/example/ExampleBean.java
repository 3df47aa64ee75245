/*
 * Holds three annotated fields that the tests expect to read as example, 8080 and 30000.
 */
package com.eltevel.annotation.example;

import com.eltevel.annotation.InitMethod;
import com.eltevel.annotation.Properties;

/**
 * @des 示例 bean: 属性由 example.properties 注入
 * 
 */
public class ExampleBean {

    @Properties
    private String name;

    @Properties
    int            port;

    @Properties
    long           timeout;

    /**
     * Although private, this method is expected to run after injection and print the injected
     * values.
     */
    @InitMethod
    private void print() {
        System.out.println("name=" + name + ", port=" + port + ", timeout=" + timeout);
    }

    public String getName() {
        return name;
    }
}
