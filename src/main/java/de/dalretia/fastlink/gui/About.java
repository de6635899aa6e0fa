/*
 * Builds a small fixed-size window that shows an icon, a bold title and an HTML text block,
 * centred on the screen. The constructor calls initialize, which sizes the frame, sets its icon
 * from Resources.icon, installs the panel from getJContentPane, centres the frame and registers a
 * closing listener. main calls Resources.init before constructing the frame, because construction
 * reads Resources.icon.
 */
package de.dalretia.fastlink.gui;

import de.dalretia.fastlink.resources.Resources;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class About extends JFrame
{
    private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private JLabel iconLabel = null;
    private JLabel titleLabel = null;
    private JLabel contentLabel = null;
    
    
    public About()
    {
        initialize();
    }

    private void initialize()
    {
        // The size is set before centring because the location below is computed from getWidth and
        // getHeight.
        setSize(260, 140);
        setIconImage(Toolkit.getDefaultToolkit().getImage(Resources.icon));
        setContentPane(getJContentPane());
        
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen the frame lands at (960-130, 540-70) = (830, 470).
        this.setLocation(screen.width/2-getWidth()/2, screen.height/2-getHeight()/2);
        setTitle("About FastLink");
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                super.windowClosing(e);
                
                // dispose only releases this frame; it does not end the program.
                dispose();
            }
        });
    }

    private JPanel getJContentPane()
    {
        // Lazy creation: the panel and its labels are built on the first call, and later calls
        // return the same panel.
        if (jContentPane == null)
        {
            contentLabel = new JLabel();
            contentLabel.setBounds(new Rectangle(5, 47, 246, 58));
            contentLabel.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
            contentLabel.setText("<html>Version: 0.1 beta<p>(c) Max Mustermann 2009. All rights reserved.<p>Visit <a href=\"http://www.vendor.example\">http://www.vendor.example</a></html>");
            titleLabel = new JLabel();
            titleLabel.setFont(new Font("Sans-Serif", Font.BOLD, 14));
            titleLabel.setBounds(new Rectangle(46, 12, 112, 18));
            titleLabel.setText("FastLink");
            iconLabel = new JLabel();
            iconLabel.setBounds(new Rectangle(5, 5, 33, 33));
            iconLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(Resources.icon)));
            iconLabel.setText("");
            jContentPane = new JPanel();
            // With a null layout, only its setBounds rectangle places each label, so the 260x140
            // frame size depends on these fixed positions.
            jContentPane.setLayout(null);
            jContentPane.add(iconLabel, null);
            jContentPane.add(titleLabel, null);
            jContentPane.add(contentLabel, null);
        }
        return jContentPane;
    }
    
    public static void main(String[] args)
    {
        Resources.init();
        About about = new About();
        about.setVisible(true);
    }
}
