/*
 * Creating the context builds example.xml's beans, so their init methods print before the context
 * closes.
 */
package com.eltevel.annotation.example;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * @des 示例入口: 打开并关闭 example.xml 的上下文
 * 
 */
public class Example {

    public static void main(String[] args) {
        new ClassPathXmlApplicationContext("example.xml").close();
    }
}
