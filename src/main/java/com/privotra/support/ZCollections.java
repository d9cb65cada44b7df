/*
 * Static helpers that either run an action on each element or return a filtered copy of a
 * collection, list, set or map. A copy keeps only what the predicate accepts and leaves the input
 * unchanged. removeDuplicates instead edits the given list in place. The three nested interfaces
 * are the action and predicate callbacks these methods take.
 */
package com.privotra.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZCollections<E> {
	
	public static <E> void forEach(Collection<E> collection , ZActionInterface<E> actionInterface){
		for(E e : collection){
			actionInterface.doAction(e);
		}
	}

	public static <E> void forEach(ZActionInterface<E> actionInterface , E... collection){
		for(E e : collection){
			actionInterface.doAction(e);
		}
	}
	
	/**
	 * Action applied to each element.
	 * 
	 * @param <E>
	 */
	public static interface ZActionInterface<E> {
		public void doAction(E e);
	}

	/**
	 * Copies the collection by calling its public clone() reflectively, then drops rejected
	 * elements from the copy through its iterator. If the class has no public clone or the call
	 * fails, the error is printed and UnsupportedOperationException is thrown.
	 */
	public static <E> Collection<E> filter(Collection<E> collection , ZFilterator<E> filterator){
		try {
			Method clone = collection.getClass().getMethod("clone");
			Collection<E> filteredCollection = (Collection<E>) clone.invoke(collection);
			Iterator<E> itr = filteredCollection.iterator();
			while(itr.hasNext()) {
				E t = itr.next();
				if(!filterator.test(t))
					itr.remove();
			}
			return filteredCollection;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		throw new UnsupportedOperationException("Collection is not clonable");
	}

	/**
	 * Chosen over the Collection overload when the argument's static type is List. The copy is
	 * always a LinkedList in the input order.
	 */
	public static <E> List<E> filter(List<E> collection, ZFilterator<E> filterator) {
		List<E> filteredCollection = new LinkedList<>(collection);
		Iterator<E> itr = filteredCollection.iterator();
		while(itr.hasNext()) {
			E t = itr.next();
			if(!filterator.test(t))
				itr.remove();
		}
		return filteredCollection;
	}

	/**
	 * The copy is a HashSet, so any ordering of a sorted or linked input set is lost.
	 */
	public static <E> Set<E> filter(Set<E> collection, ZFilterator<E> filterator) {
		Set<E> filteredCollection = new HashSet<>(collection);
		Iterator<E> itr = filteredCollection.iterator();
		while(itr.hasNext()) {
			E t = itr.next();
			if(!filterator.test(t))
				itr.remove();
		}
		return filteredCollection;
	}

	/**
	 * Each key-value pair is tested together, and the result is a HashMap copy.
	 */
	public static <K,V> Map<K, V> filter(Map<K, V> collection , ZMapFilterator<K, V> filterator){
		Map<K, V> filteredCollection = new HashMap<>(collection);
		Iterator<Map.Entry<K, V>> itr = filteredCollection.entrySet().iterator();
		while(itr.hasNext()) {
			Map.Entry<K, V> e = itr.next();
			K k = e.getKey();
			V v = e.getValue();
			if(!filterator.test(k,v))
				itr.remove();
		}
		return filteredCollection;
	}

	/**
	 * Keeps the first occurrence of each element by equals and hashCode and removes later ones in
	 * place, so [a, b, a, c, b] becomes [a, b, c]. The list's iterator must support remove.
	 */
	public static <T> void removeDuplicates(List<T> rs) {
		Set<T> keys = new HashSet<>();
		Iterator<T> itr = rs.iterator();
		while(itr.hasNext()) {
			T key = itr.next();
			if(keys.contains(key)) {
				itr.remove();
				continue;
			}
			keys.add(key);
		}
	}

	/**
	 * A filter
	 * 
	 * @param <E>
	 */
	public static interface ZFilterator<E>{
		public boolean test(E e);
	}

	/**
	 * Map filter
	 *
	 * @param <K>
	 * @param <V>
	 */
	public static interface ZMapFilterator<K,V>{
		public boolean test(K key, V value);
	}
}
