package de.dalretia.fastlink.gui;

import static org.junit.Assert.assertNotNull;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.util.Options;

import org.junit.Test;

public class WindowMainsTest extends FastLinkFixture {

	@Test
	public void eachWindowOpensAloneThroughItsOwnMain() throws Exception {
		Options.setScanFolders(new String[] { folder("empty").getPath() });
		Resources.icon = null;
		About.main(new String[0]);
		Resources.icon = null;
		GUI.main(new String[0]);
		Resources.icon = null;
		Preferences.main(new String[0]);
		Resources.icon = null;
		Scan.main(new String[0]);
		edt(() -> {});
		assertNotNull(showing(About.class));
		assertNotNull(showing(GUI.class));
		assertNotNull(showing(Preferences.class));
		assertNotNull(showing(Scan.class));
	}
}
