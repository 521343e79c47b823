/*
 * Holds a name, age and site, each set once by the constructor.
 */
package com.jallaria.dao.test;

public class Person
{
    private String name;
    private int age;
    private String site;

    public Person(String name, int age, String site) {
        this.name = name;
        this.age = age;
        this.site = site;
    }
}
