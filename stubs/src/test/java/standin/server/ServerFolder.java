/*
 * Test helper, not a test: a fresh server folder under target/ with the plug-in jar in plugins/,
 * which the stand-in server runs as its own process, as users start it.
 */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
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

	/** Runs while the server is up, given its process id. */
	public interface Check {
		void run(long pid) throws Exception;
	}

	/** Starts the server, types the lines on its console and returns all it printed until it stopped. */
	public String run(String... lines) throws Exception {
		return run(lines, pid -> {
		});
	}

	/** As run, but once the server has worked through the lines, runs the check, then types the rest. */
	public String run(String[] lines, Check check, String... rest) throws Exception {
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-jar", System.getProperty("standin.server")).directory(folder.toFile()).redirectErrorStream(true).start();
		StringWriter output = new StringWriter();
		try (Writer console = new OutputStreamWriter(server.getOutputStream(), UTF_8);
				BufferedReader printed = server.inputReader(UTF_8)) {
			// The server answers a line it does not know, so its answer marks the end of the lines.
			console.write(String.join("\n", lines) + "\nsync\n");
			console.flush();
			for (String line = printed.readLine(); line != null && !line.startsWith("Unknown console line"); line = printed.readLine()) {
				output.write(line + "\n");
			}
			check.run(server.pid());
			console.write(String.join("\n", rest) + "\n");
			console.close();
			printed.transferTo(output);
		}
		server.waitFor();
		return output.toString();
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
