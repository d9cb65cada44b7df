/*
 * Keeps one list of fragments per tab id and shows the top of the current tab's list in a single
 * container view. Opening a fragment on a tab makes that tab current and pushes the fragment if it
 * is absent. Popping drops the top and shows the fragment below, but never empties a stack. Every
 * transaction replaces the container's content without adding to the framework back stack, so back
 * navigation goes only through these lists.
 */
package com.privotra.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZFragmentStackManager {
	private AppCompatActivity activity;
	/**
	 * Starts at 0 until a tab is opened or getFragmentInStackId is called. Methods that read the
	 * current stack assume a list exists for this id.
	 */
	private int currentStackId;

	private HashMap <Integer,List<Fragment>> fragmentMaps;
	private int containerViewId;

	public ZFragmentStackManager (AppCompatActivity activity, int containerViewId) {
		this.activity = activity;
		this.containerViewId = containerViewId;
		fragmentMaps = new HashMap<>();

	}

	public void openFragmentWithTabId(Fragment fragment, int tabId){
		
		if (!fragmentMaps.containsKey(tabId)) {
			addStack(tabId);
		} 
		currentStackId = tabId;
		List<Fragment> currentStack = fragmentMaps.get(tabId);

		// A fragment already in the stack is neither moved nor added again. It is just shown, and
		// the stack order is unchanged.
		if (!currentStack.contains(fragment)){
			currentStack.add(fragment);
		}
		setCurrentFragment(currentStack,fragment);
	}

	public void popFragmentFromCurrentStack(){
		List<Fragment> currentStack = fragmentMaps.get(currentStackId);
		// With one fragment left nothing happens, so a tab's root fragment stays. For example, [A,
		// B, C] pops to [A, B] and shows B.
		if (currentStack.size()>1) {
			currentStack.remove(currentStack.size() - 1);
			Fragment fragment = currentStack.get(currentStack.size() - 1);
			setCurrentFragment(currentStack, fragment);
		}
	}

	private void setCurrentFragment(List<Fragment> currentStack, Fragment fragment) {
		final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(containerViewId, fragment);
		ft.disallowAddToBackStack();
		ft.commit();

	}

	/**
	 * Hides the keyboard before popping. Any exception thrown on the way is printed and swallowed.
	 */
	public void navigateBack() {
		try {
			ZUIUtils.hideKeyBoard(activity);
			popFragmentFromCurrentStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detaching and then attaching the top fragment in one transaction makes the framework rebuild
	 * its view.
	 */
	public void reloadFragment(){
		List<Fragment> currentList = fragmentMaps.get(currentStackId);
		Fragment frg = currentList.get(currentList.size()-1);

		final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.detach(frg);
		ft.attach(frg);
		ft.commit();
	}

	/**
	 * Also makes stackId current, so a later pop or reload acts on that tab. Returns null for an
	 * id with no stack.
	 */
	public Fragment getFragmentInStackId(int stackId){
		currentStackId=stackId;
		List<Fragment> currentFragments = fragmentMaps.get(stackId);
		 return currentFragments == null?null:currentFragments.get(currentFragments.size()-1);
	}

	public int getListFragmentInCurrentStackId(){
		List<Fragment> currentFragments = fragmentMaps.get(currentStackId);
		return currentFragments == null?0:currentFragments.size();
	}

	public void showFragment(Fragment frag){
		final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(containerViewId, frag);
		ft.disallowAddToBackStack();
		ft.commit();
	}

	public void addStack(int stackId){
		fragmentMaps.put(stackId, new ArrayList<Fragment>());
	}

	public int getStackSize(int stackId) {
		List<Fragment> stack = fragmentMaps.get(stackId);

		return stack!=null?stack.size():0;
	}

	public int getCurrentStackSize() {
		return getStackSize(currentStackId);
	}
}
