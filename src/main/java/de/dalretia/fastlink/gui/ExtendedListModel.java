/*
 * Adds bulk operations to a Swing list model: addAll appends each element of a Vector or an array
 * in order, and update clears the model and then refills it.
 */
package de.dalretia.fastlink.gui;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class ExtendedListModel<T> extends DefaultListModel<T> 
{
    private static final long serialVersionUID = -2260480146328497250L;

	
    public void addAll(Vector<T> objects)
    {
        for (T object : objects)
        {
            super.addElement(object);
        }
    }
    
    public void addAll(T[] objects)
    {
        for (T object : objects)
        {
            super.addElement(object);
        }
    }
    
    public void update(Vector<T> objects)
    {
        // Clearing first means the list ends up holding exactly the given elements.
        super.clear();
        addAll(objects);
    }
    
    public void update(T[] objects)
    {
    	super.clear();
    	addAll(objects);
    }
}
