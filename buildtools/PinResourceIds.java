// Build step: copies res/ to the build folder and adds values/public.xml pinning every resource
// that res/ defines to its id in the committed R.java, and values/ids_declared.xml declaring the
// ids that layouts create or the code names, so that aapt's ids equal the committed ones.
// Usage: java PinResourceIds.java <R.java> <res dir> <out res dir> [java source dir]
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class PinResourceIds {
	public static void main(String[] args) throws IOException {
		Path rJava = Paths.get(args[0]), res = Paths.get(args[1]), out = Paths.get(args[2]);
		// Java sources are walked from four folders above R.java: for
		// src/main/java/com/ixvetec/build_1006/R.java that is src/main/java.
		Path sources = rJava.getParent().getParent().getParent().getParent();
		Map<String, String> committed = new TreeMap<>();
		String type = null;
		// A class line sets the current type, and each int constant under it is stored as
		// type/name, e.g. app_name in class string gives string/app_name; int[] constants don't
		// match.
		for (String line : Files.readAllLines(rJava)) {
			Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
			Matcher e = Pattern.compile("static final int (\\w+)=(0x[0-9a-f]+);").matcher(line);
			if (c.find()) type = c.group(1);
			else if (e.find()) committed.put(type + "/" + e.group(1), e.group(2));
		}
		Set<String> defined = new TreeSet<>(), createdIds = new TreeSet<>();
		// The output is emptied first because Files.copy without options fails on an existing
		// file; reverse order deletes each folder's children before the folder itself.
		if (Files.exists(out)) try (Stream<Path> old = Files.walk(out)) {
			old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		Pattern valueEntry = Pattern.compile("<(string|color|dimen|style|string-array|integer-array|array|bool|integer|item)\\s[^>]*?name=\"([^\"]+)\"[^>]*>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		Pattern newId = Pattern.compile("@\\+id/(\\w+)");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(res)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path file : files) {
			Path target = out.resolve(res.relativize(file).toString());
			Files.createDirectories(target.getParent());
			Files.copy(file, target);
			// The type is the folder name before its first qualifier: drawable-hdpi gives
			// drawable, and values-v11 gives values.
			String dirType = file.getParent().getFileName().toString().split("-")[0];
			String name = file.getFileName().toString();
			// Other files are copied but never pinned.
			if (!name.endsWith(".xml") && !name.endsWith(".png")) continue;
			if (!dirType.equals("values")) {
				// The extension is dropped, nine-patch suffix included: bg.9.png gives
				// drawable/bg.
				defined.add(dirType + "/" + name.replaceAll("(\\.9)?\\.\\w+$", ""));
				if (name.endsWith(".png")) continue;
				Matcher m = newId.matcher(Files.readString(file));
				while (m.find()) createdIds.add("id/" + m.group(1));
				continue;
			}
			Matcher m = valueEntry.matcher(Files.readString(file));
			while (m.find()) {
				String kind = m.group(1);
				// Only typed items are resources; untyped ones, such as the entries inside a style
				// or array, are skipped.
				if (kind.equals("item")) {
					Matcher t = itemType.matcher(m.group());
					if (!t.find()) continue;
					kind = t.group(1);
				}
				kind = kind.endsWith("array") ? "array" : kind;
				// Dots become underscores as in R.java: style Theme.Main is kept as
				// style/Theme_Main.
				defined.add(kind + "/" + m.group(2).replace('.', '_'));
			}
		}
		// R.id.name references in Java code add ids too, so ids that only the code names still get
		// declared and pinned.
		try (Stream<Path> walk = Files.walk(sources)) {
			for (Path file : walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
				Matcher m = Pattern.compile("R\\.id\\.(\\w+)").matcher(Files.readString(file));
				while (m.find()) createdIds.add("id/" + m.group(1));
			}
		}
		StringBuilder ids = new StringBuilder("<resources>\n");
		for (String id : createdIds) {
			// add returns false for an id that res already defines, so only missing ids are
			// declared, yet every id is pinned; substring(3) drops the id/ prefix.
			if (defined.add(id)) ids.append("<item type=\"id\" name=\"").append(id.substring(3)).append("\"/>\n");
		}
		StringBuilder pins = new StringBuilder("<resources>\n");
		for (String entry : defined) {
			String id = committed.get(entry);
			// A resource that R.java lacks stops the build; R.java entries that res no longer
			// defines are just not pinned.
			if (id == null) throw new IllegalStateException("res defines " + entry + ", which R.java does not hold");
			String[] parts = entry.split("/");
			pins.append("<public type=\"").append(parts[0]).append("\" name=\"").append(originalName(parts[1], files))
					.append("\" id=\"").append(id).append("\"/>\n");
		}
		// res may have no values folder of its own.
		Files.createDirectories(out.resolve("values"));
		Files.writeString(out.resolve("values/ids_declared.xml"), ids.append("</resources>\n"));
		Files.writeString(out.resolve("values/public.xml"), pins.append("</resources>\n"));
	}

	/** Style names keep their dots in public.xml; R.java turns them into underscores. */
	private static String originalName(String name, List<Path> files) throws IOException {
		// Rescans every XML file on each call; the first style whose underscored name equals name
		// wins, otherwise name comes back unchanged.
		for (Path file : files) {
			if (!file.toString().endsWith(".xml")) continue;
			Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(file));
			while (m.find()) if (m.group(1).replace('.', '_').equals(name)) return m.group(1);
		}
		return name;
	}
}
