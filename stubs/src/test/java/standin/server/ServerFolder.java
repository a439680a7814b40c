/*
 * Test helper, not a test: a fresh server folder under target/ with the plug-in jar in plugins/,
 * which the stand-in server runs as its own process, as users start it.
 */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.Reader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class ServerFolder {
	private final Path folder;
	private final String killFile;

	/** Takes the jar that the system property plugin.jar names; killFile is the part's kill file. */
	public ServerFolder(String killFile) throws IOException {
		this.killFile = killFile;
		folder = Files.createTempDirectory(Files.createDirectories(Path.of(System.getProperty("servers.dir"))), "server");
		Path jar = Path.of(System.getProperty("plugin.jar"));
		Files.copy(jar, Files.createDirectories(folder.resolve("plugins")).resolve(jar.getFileName()));
	}

	/** Starts the server, types the lines on its console and returns all it printed until it stopped. */
	public String run(String... lines) throws IOException, InterruptedException {
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-jar", System.getProperty("standin.server")).directory(folder.toFile()).redirectErrorStream(true).start();
		try (Writer console = new OutputStreamWriter(server.getOutputStream(), UTF_8)) {
			console.write(String.join("\n", lines) + "\n");
		}
		String output = new String(server.getInputStream().readAllBytes(), UTF_8);
		server.waitFor();
		return output;
	}

	public String read(String file) throws IOException {
		return Files.readString(folder.resolve(file));
	}

	public void write(String file, String text) throws IOException {
		Path path = folder.resolve(file);
		Files.createDirectories(path.getParent());
		Files.writeString(path, text);
	}

	/** The kill file's player=kills entries. */
	public Properties kills() throws IOException {
		Properties kills = new Properties();
		try (Reader reader = Files.newBufferedReader(folder.resolve(killFile))) {
			kills.load(reader);
		}
		return kills;
	}

	/** Fails unless the text holds these lines, one right after another. */
	public static void said(String text, String... lines) {
		if (Collections.indexOfSubList(text.lines().toList(), List.of(lines)) < 0) {
			throw new AssertionError("expected " + List.of(lines) + " in:\n" + text);
		}
	}

	/** How many lines of the text are this line. */
	public static long count(String text, String line) {
		return text.lines().filter(line::equals).count();
	}
}
