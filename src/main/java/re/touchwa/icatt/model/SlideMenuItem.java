/*
 * Holds a slide-menu entry's name, image resource id, title and boolean state, and exposes them
 * through the Resourceble interface. clone gives a shallow copy of these fields.
 */
package re.touchwa.icatt.model;

import re.touchwa.icatt.interfaces.Resourceble;

public class SlideMenuItem implements Resourceble, Cloneable
{
    private String name;
    private int imageRes;
    /**
     * The two-argument constructor leaves title empty and state true.
     */
    private String title = "";
    private boolean state = true;

    public SlideMenuItem(String name, int imageRes)
    {
        super();
        this.name = name;
        this.imageRes = imageRes;
    }

    public SlideMenuItem(String name, int imageRes, String title, String state)
    {
        super();
        this.name = name;
        this.imageRes = imageRes;
        this.title = title;
        // Only "A" sets true and only "D" sets false. Any other code keeps the default true, and a
        // null state throws NullPointerException.
        if (state.equals("A")) {
            this.state = true;
        }
        else if (state.equals("D")) {
            this.state = false;
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int getImageRes()
    {
        return imageRes;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public boolean isState() {
        return state;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
