/*
 * Builds banner-framed startup and shutdown log messages that show the servlet context name
 * together with the version, build and timestamp from the web application's META-INF/MANIFEST.MF.
 * Both message methods set the factory's name from the servlet context and then ask it for the
 * formatted version block. The startup message also inserts one ASCII-art picture picked at random
 * from a fixed table. Both methods of one listener instance share the factory, so a manifest read
 * that succeeds during initialization is reused at destroy time.
 */
package com.dratelix.ko.applicationVersion;

import java.util.Random;

import javax.servlet.ServletContextEvent;

/**
 * Messages on console through listeners in Java EE.
 * <br><br>
 * {@link AbstractServletContextListenerLogger#getDestroyMessage(ServletContextEvent)}
 * <p>and</p>
 * {@link AbstractServletContextListenerLogger#getInitilizeMessage(ServletContextEvent)}
 * <br><br>
 * The methods leverage the {@link ManifestVersionNumberFactory} to pull version values from 
 * the manifest file in the web-content folder.
 * 
 */
public class ServletContextVersionNumberLogger extends AbstractServletContextListenerLogger {

	/**
	 * This class never calls refreshAttributes, so after a successful read a manifest changed
	 * while the application runs is not picked up by the destroy message. If the read fails, each
	 * call tries again and the block shows the name followed by ':Version Unavailable'.
	 */
	private final ManifestVersionNumberFactory versionFactory = new ManifestVersionNumberFactory();
	
	/**
	 * Serves as both the top and bottom frame line of the startup and shutdown messages.
	 */
	private static final String APPLICATION_STARTUP_ALERT = "*******************************************************************************";
	
	/**
	 * Generates the initialization message in the format of
	 * <pre>
	 *  ****************************
	 *  Application Context Initialized
	 *   name:
	 *   	Version: v
	 *   	Build: b
	 *   	Time: t
	 *  (random startup banner)
	 *  Application Start Complete
	 *  ****************************
	 * </pre>
	 * <br><br>
	 */
	@Override
	public String getInitilizeMessage(ServletContextEvent servletContextEvent) {
		// log the context info.
		versionFactory.setName(servletContextEvent.getServletContext().getServletContextName());
		
		StringBuilder stringBuilder = new StringBuilder();
		// The message starts with '\n' and the base class prepends another, so the logged text
		// begins with a blank line before the frame. The version block is itself multi-line: the
		// name and ':' followed by tab-indented Version, Build and Time lines. A manifest
		// attribute that is absent prints as the text null because the factory concatenates its
		// raw fields.
		stringBuilder.append('\n')
					 .append(APPLICATION_STARTUP_ALERT)
					 .append('\n')
					 .append("Application Context Initialized")
					 .append('\n')
	                 .append(versionFactory.getApplicationVersion(servletContextEvent.getServletContext()))
					 .append('\n')
					 .append(outputStartupNotification())
					 .append('\n')
					 .append("Application Start Complete")
					 .append('\n')
					 .append(APPLICATION_STARTUP_ALERT);
		
		// No trailing newline is added; the closing frame line ends the message.
		return stringBuilder.toString();
	}
	
	
	/**
	 * Generates the destroy message in the format of
	 * <pre>
	 *  ****************************
	 *  Application Context Destroyed
	 *   name:
	 *   	Version: v
	 *   	Build: b
	 *   	Time: t
	 *  ****************************
	 * </pre>
	 * <br><br>
	 */
	@Override
	public String getDestroyMessage(ServletContextEvent servletContextEvent) {
		// The name is held outside the manifest cache, so it is set again here.
		// getServletContextName returns null when the deployment descriptor declares no display
		// name, and that then prints as null in the version block.
		versionFactory.setName(servletContextEvent.getServletContext().getServletContextName());
		
		StringBuilder stringBuilder = new StringBuilder();
		
		// Uses the same frame and version block as the startup message but has no random picture,
		// so the two messages differ only in the heading line and that picture.
		stringBuilder.append('\n')
					 .append(APPLICATION_STARTUP_ALERT)
					 .append('\n')
					 .append("Application Context Destroyed")
					 .append('\n')
                     .append(versionFactory.getApplicationVersion(servletContextEvent.getServletContext()))
					 .append('\n')
					 .append(APPLICATION_STARTUP_ALERT);
		
		return stringBuilder.toString();
	}
	
	/**
	 * Returns one element of APPLICATION_STARTUP_NOTIFICATION chosen by random index. The array
	 * has five entries, so the index is 0 to 4.
	 */
	private String outputStartupNotification() {
		// A new Random seeded with the current millisecond time is made on each call, so calls
		// within the same millisecond get the same seed and therefore the same picture.
		Random rand = new Random(System.currentTimeMillis());
		// nextInt(length) returns a value from 0 up to length minus one, so adding or removing
		// pictures needs no change here. An empty array would make nextInt throw
		// IllegalArgumentException.
		return APPLICATION_STARTUP_NOTIFICATION[rand.nextInt(APPLICATION_STARTUP_NOTIFICATION.length)];
	}
	
	/**
	 * Each entry is built once when the class is initialized, so the static array is ready before
	 * any listener method runs even though it is declared after them. Lines inside an entry are
	 * joined with '\n' and the last line has none, because the caller appends its own '\n' after
	 * the picture. Backslashes and double quotes are escaped so the pictures print as drawn.
	 */
	private static final String[] APPLICATION_STARTUP_NOTIFICATION = 
	{	
		new StringBuilder()
		.append("       ..---.. ").append('\n')
		.append("     .'  _    `. ").append('\n')
		.append(" __..'  (o)    :   QUACK!").append('\n')
		.append("`..__          ; ").append('\n')
		.append("     `.       / ").append('\n')
		.append("       ;      `..---...___ ").append('\n')
		.append("     .'                   `~-. .-') ").append('\n')
		.append("    .                         ' _.' ").append('\n')
		.append("   :                           : ").append('\n')
		.append("   \\                           ' ").append('\n')
		.append("    +                         J ").append('\n')
		.append("     `._                   _.' ").append('\n')
		.append("        `~--....___...---~'").toString()
		,		
		
		new StringBuilder()
		.append("                    ..- - .              ").append('\n')
        .append("                   '        `.           ").append('\n')
        .append("                  '.- .  .--. .          ").append('\n')
        .append("                 |: _ | :  _ :|          ").append('\n')
        .append("                 |`(@)--`.(@) |          ").append('\n')
        .append("                 : .'     `-, :          ").append('\n')
        .append("                 :(_____.-'.' `          ").append('\n')
        .append("                 : `-.__.-'   :          ").append('\n')
        .append("                 `  _.    _.   .         ").append('\n')
        .append("                /  /  `_ '  \\    .       ").append('\n')
        .append("               .  :          \\\\   \\      ").append('\n')
        .append("              .  : _      __  .\\   .     ").append('\n')
        .append("             .  /             : `.  \\    ").append('\n')
        .append("            :  /      '        : `.  .   ").append('\n')
        .append("           '  `      :          : :  `.  ").append('\n')
        .append("         .`_ :       :          / '   |  ").append('\n')
        .append("         :' \\ .      :           '__  :  ").append('\n')
        .append("      .--'   \\`-._    .      .' :    `).  ").append('\n')
        .append("    ..|       \\   )          :   '._.'  : ").append('\n')
        .append("   ;           \\-'.        ..:         / ").append('\n')
        .append("   '.           \\  - ....-   |        '  ").append('\n')
        .append("      -.         :   _____   |      .'   ").append('\n')
        .append("        ` -.    .'--       --`.   .'     ").append('\n')
        .append("            `--                --     ").toString()
		,
		
		new StringBuilder()
		.append("    _______________________________________________").append('\n')
		.append("   |                                               | |\\").append('\n')
		.append("   |                                               | ||").append('\n')
		.append("   |                                               |,\"\"---:___").append('\n')
		.append("   |                                               ||==  | .-.|").append('\n')
		.append("   |                                               ||==  | '-'-----.").append('\n')
		.append("   |_______________________________________________||    |~  |   -(|").append('\n')
		.append("     |_____________________________/<  _...==...____|    |   | ___ |").append('\n')
		.append("       \\\\ .-.  .-. //            \\|  \\//.-.  .-.\\\\ --------\"-\"/.-.\\_]").append('\n')
		.append("        `( o )( o )'              '    ( o )( o )`\"\"\"\"\"\"\"\"\"==`( o )").append('\n')
		.append("          '-'  '-'                      '-'  '-'               '-'").toString()
		,
		
		new StringBuilder()
		.append("          |\\      _,,,---,,_").append('\n')
		.append("          /,`.-'`'    -.  ;-;;,_").append('\n')
		.append("         |,4-  ) )-,_..;\\ (  `'-'").append('\n')
		.append("        '---''(_/--'  `-'\\_)").append('\n')
		.append("      ___  _  _   _  _   _   ___   ").append('\n')
		.append("     / _ \\| || | | || | /_\\ |_ _|  ").append('\n')
		.append("    | (_) | __ | | __ |/ _ \\ | | _ ").append('\n')
		.append("     \\___/|_||_| |_||_/_/ \\_\\___( )").append('\n')
		.append("                                |/ ").append('\n')
		.append("      ___ __  __      _ _   _ ___ ").append('\n')
		.append("     |_ _|  \\/  |  _ | | | | / __|").append('\n')
		.append("      | || |\\/| | | || | |_| \\__ \\").append('\n')
		.append("     |___|_|  |_|  \\__/ \\___/|___/").append('\n')
		.append("                                  ").append('\n')
		.append("     ___ ___   _   ___ ___ _  _ ___ ").append('\n')
		.append("    | _ \\ __| /_\\ |   \\_ _| \\| / __|").append('\n')
		.append("    |   / _| / _ \\| |) | || .` \\__ \\").append('\n')
		.append("    |_|_\\___/_/ \\_\\___/___|_|\\_|___/").append('\n')
		.append("                                    ").append('\n')
		.append("           __   ___   _ ___ ").append('\n')
		.append("           \\ \\ / / | | | _ \\").append('\n')
		.append("            \\ V /| |_| |   /").append('\n')
		.append("             |_|  \\___/|_|_\\").append('\n')
		.append("                            ").append('\n')
		.append("          _    ___   ___ ____  ").append('\n')
		.append("         | |  / _ \\ / __|_  /  ").append('\n')
		.append("         | |_| (_) | (_ |/ / _ ").append('\n')
		.append("         |____\\___/ \\___/___(_)").append('\n')
		.append("                               ").append('\n')
		.append("         _  _______ _  ___  __  ").append('\n')
		.append("        | |/ /_   _| || \\ \\/ /  ").append('\n')
		.append("        | ' <  | | | __ |>  < _ ").append('\n')
		.append("        |_|\\_\\ |_| |_||_/_/\\_(_)").append('\n')
		.append("                                ").toString()
		,
		
		new StringBuilder()
		.append("                                                  ,o88888 ").append('\n')
		.append("                                               ,o8888888' ").append('\n')
		.append("                         ,:o:o:oooo.        ,8O88Pd8888\" ").append('\n')
		.append("                     ,.::.::o:ooooOoOoO. ,oO8O8Pd888'\" ").append('\n')
		.append("                   ,.:.::o:ooOoOoOO8O8OOo.8OOPd8O8O\" ").append('\n')
		.append("                  , ..:.::o:ooOoOOOO8OOOOo.FdO8O8\" ").append('\n')
		.append("                 , ..:.::o:ooOoOO8O888O8O,COCOO\" ").append('\n')
		.append("                , . ..:.::o:ooOoOOOO8OOOOCOCO\" ").append('\n')
		.append("                 . ..:.::o:ooOoOoOO8O8OCCCC\"o ").append('\n')
		.append("                    . ..:.::o:ooooOoCoCCC\"o:o ").append('\n')
		.append("                    . ..:.::o:o:,cooooCo\"oo:o: ").append('\n')
		.append("                 `   . . ..:.:cocoooo\"'o:o:::' ").append('\n')
		.append("                 .`   . ..::ccccoc\"'o:o:o:::' ").append('\n')
		.append("                :.:.    ,c:cccc\"':.:.:.:.:.' ").append('\n')
		.append("              ..:.:\"'`::::c:\"'..:.:.:.:.:.' ").append('\n')
		.append("            ...:.'.:.::::\"'    . . . . .' ").append('\n')
		.append("           .. . ....:.\"' `   .  . . '' ").append('\n')
		.append("         . . . ....\"' ").append('\n')
		.append("         .. . .\"'      ").append('\n')
		.append("        . ").toString()
	};
}
