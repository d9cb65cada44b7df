/*
 * Logs demonstrations of ZCollections.forEach and filter and of Arrays.sort with lambda
 * comparators. Each list test starts from a fresh list of thirteen persons from getPersons, so one
 * test's changes never reach another. The sort tests sort a local array and log only their
 * headers.
 */
package com.privotra.support;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Test {
    public void testForEach() {
        Log.i("tester","=======================");
        Log.i("tester","TEST FOR EACH: Set all names and ae to X and 10 respectively");
        List<Test.Person> persons = getPersons();
        // The first two passes set every name and age, one through the setter and one through the
        // field, which the inner class allows; the third pass logs the result, e.g. "X | 10" for
        // each of the thirteen entries.
        ZCollections.forEach(persons, p -> p.setName("X"));
        ZCollections.forEach(persons, p -> p.age = 10);
        ZCollections.forEach(persons, p -> p.print());
    }

    public void testFilter() {
        Log.i("tester","=======================");
        Log.i("tester","TEST FILTER: Print persons whose age are from 18 to 25");
        List<Test.Person> persons = getPersons();
        // Of the thirteen entries, D through N (ten of them) have ages within the inclusive 18 to
        // 25 range; A, B and C are 15 to 17.
        ZCollections.filter(persons, p -> p.age >= 18 && p.age <= 25);
        ZCollections.forEach(persons, p -> p.print());
        ZCollections.forEach(persons, p -> Log.i("tester","Name: "+p.name));
    }

    public void testSort1() {
        Log.i("tester","=======================");
        Log.i("tester","TEST SORT: Sort compare to Ignore Case");
        String[] stringArray = {"Barbara", "James", "Mary", "John",
                "Patricia", "Robert", "Michael", "Linda"};
        Arrays.sort(stringArray, (s1, s2) -> s1.compareToIgnoreCase(s2));
    }

    public void testSort2() {
        Log.i("tester","=======================");
        Log.i("tester","TEST SORT: Sort compare to Ignore Case");
        String[] stringArray = {"Barbara", "James", "Mary", "John",
                "Patricia", "Robert", "Michael", "Linda"};
        Arrays.sort(stringArray, (s1, s2) -> s1.compareToIgnoreCase(s2));
    }

    public void testSort3() {
        Log.i("tester","=======================");
        Log.i("tester","TEST SORT: Sort based on string length");
        String[] stringArray = {"Barbara", "James", "Mary", "John",
                "Patricia", "Robert", "Michael", "Linda"};
        // Lengths are never negative, so the subtraction cannot overflow. Arrays.sort on objects
        // is stable, so ties keep their input order: Mary, John, James, Linda, Robert, Barbara,
        // Michael, Patricia.
        Arrays.sort(stringArray, (s1, s2) -> s1.length() - s2.length());
    }

    private List<Test.Person> getPersons() {
        // Copying into a LinkedList gives a list that can grow and shrink, unlike the fixed-size
        // view from Arrays.asList.
        List<Test.Person> persons = new LinkedList<>();
        for (Test.Person p : Arrays.asList(new Test.Person("A", 15),
                new Test.Person("B", 16),
                new Test.Person("C", 17),
                new Test.Person("D", 18),
                new Test.Person("E", 19),
                new Test.Person("F", 20),
                new Test.Person("G", 21),
                new Test.Person("H", 22),
                new Test.Person("I", 23),
                new Test.Person("K", 24),
                new Test.Person("L", 25),
                new Test.Person("M", 25),
                new Test.Person("N", 25))) {
            persons.add(p);
        }

        return persons;
    }

    /**
     * Inner, non-static class, so each instance holds its enclosing Test, and only an instance
     * method such as getPersons can build one this way.
     */
    class Person {
        String name;
        int age;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void print() {
            // Logs under the tag "Person" as name and age, e.g. "D | 18".
            Log.i("Person", name+" | "+age);
        }
    }
}
