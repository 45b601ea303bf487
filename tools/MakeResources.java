import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder data under src/main/resources/big/resources/, in the format the
 * game's readers take (BitInputStream: values packed most significant bit first). Every picture is
 * a plain box of one colour. Run from the project root: java tools/MakeResources.java
 */
public class MakeResources {
    static final File OUT = new File("src/main/resources/big/resources");

    /** Bit writer matching unnamed.BitInputStream. */
    static class Bits {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current, used;

        Bits put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++used == 8) {
                    out.write(current);
                    current = used = 0;
                }
            }
            return this;
        }

        Bits s12(int v) { return put(v, 12); }
        Bits i32(int v) { return put(v, 32); }
        Bits b8(int v) { return put(v, 8); }

        Bits bytes(byte[] data) {
            for (byte b : data) put(b, 8);
            return this;
        }

        void save(String name) throws IOException {
            if (used > 0) put(0, 8 - used);
            write(name, out.toByteArray());
        }
    }

    /** A box frame of the picture sheet: width, height, colour. */
    static List<int[]> boxes = new ArrayList<>();
    static Map<String, Integer> boxIndex = new HashMap<>();

    static int box(int w, int h, int rgb) {
        return boxIndex.computeIfAbsent(w + "x" + h + "#" + rgb, k -> {
            boxes.add(new int[] {w, h, rgb});
            return boxes.size() - 1;
        });
    }

    /** Animation cells: parts {box, x, y} and hit boxes {type, x, y, w, h}. */
    static List<List<int[]>> cellParts = new ArrayList<>();
    static List<List<int[]>> cellHits = new ArrayList<>();
    /** Per animation id: {cell, duration} pairs. */
    static List<int[]>[] rows = new List[114];

    static int cell(List<int[]> parts, List<int[]> hits) {
        cellParts.add(parts);
        cellHits.add(hits);
        return cellParts.size() - 1;
    }

    /** A box frame anchored at its top-left, or centred on its origin. */
    static int cell(int w, int h, int rgb, boolean centred, int hitType) {
        int x = centred ? -w / 2 : 0, y = centred ? -h / 2 : 0;
        List<int[]> hits = new ArrayList<>();
        if (hitType != 0) hits.add(new int[] {hitType, x, y, w, h});
        return cell(List.of(new int[] {box(w, h, rgb), x, y}), hits);
    }

    /** Animation id: one frame per colour, each shown for duration ticks. */
    static void anim(int id, int w, int h, boolean centred, int hitType, int duration, int... colours) {
        rows[id] = new ArrayList<>();
        for (int rgb : colours) rows[id].add(new int[] {cell(w, h, rgb, centred, hitType), duration});
    }

    public static void main(String[] args) throws IOException {
        // actor frames (SpriteHandle ids), each one box at its top-left
        int[][] actors = {
            {220, 30, 0x8b4513}, {100, 18, 0x8b4513}, {16, 16, 0x3060ff}, {12, 16, 0xffd700},
            {30, 16, 0x20a020}, {30, 16, 0xc02020}, {30, 16, 0x20a020}, {30, 16, 0xc02020},
            {200, 12, 0x40c0ff}, {10, 10, 0xffffff}, {120, 15, 0xffe0a0}, {8, 8, 0x00ff00},
            {8, 8, 0xff0000},
            // 13-20 highlighted menu rows, 21-28 normal ones (14/22 music on, 15/23 music off)
            {100, 16, 0xffff00}, {100, 16, 0x80ff80}, {100, 16, 0xc0c0c0}, {100, 16, 0xffc000},
            {100, 16, 0xff8000}, {100, 16, 0xff60ff}, {100, 16, 0xff4040}, {100, 16, 0x60ffff},
            {100, 16, 0x909000}, {100, 16, 0x208020}, {100, 16, 0x606060}, {100, 16, 0x906000},
            {100, 16, 0x904000}, {100, 16, 0x903090}, {100, 16, 0x902020}, {100, 16, 0x309090},
            {16, 16, 0xf0c080}, {1, 1, 0}, {1, 1, 0}, {1, 1, 0}, {1, 1, 0}, {150, 100, 0xff8000}};

        // the villain's widgets: 0 activated, 1 walk, 2/3 shake, 4/5 throw, 7 won, 8 lost
        anim(0, 16, 24, false, 0, 3, 0xffffff, 0x9030c0, 0xffffff);
        anim(1, 16, 24, false, 0, 4, 0x9030c0, 0x702090);
        anim(2, 16, 24, false, 0, 3, 0xff8000, 0xffb060, 0xff8000);
        anim(3, 16, 24, false, 0, 3, 0xff8000, 0xc06000);
        anim(4, 16, 24, false, 0, 3, 0x3030ff, 0x8080ff, 0x3030ff);
        anim(5, 16, 24, false, 0, 3, 0x3030ff, 0x2020c0, 0x3030ff, 0x2020c0, 0x6060ff, 0x3030ff);
        anim(6, 1, 1, false, 0, 1, 0);
        anim(7, 16, 24, false, 0, 5, 0x00c000, 0x00ff00);
        anim(8, 16, 24, false, 0, 5, 0x606060, 0x404040);
        anim(9, 200, 200, false, 0, 8, 0xc04040, 0xc06040);
        anim(10, 24, 24, true, 0, 3, 0xffff00, 0xffffff);
        anim(11, 16, 16, true, 0, 1, 0x00c000);
        anim(12, 14, 14, true, 0, 4, 0xff0000, 0x800000);
        anim(13, 8, 8, false, 0, 3, 0xff4040, 0xffa0a0);
        anim(14, 200, 12, false, 0, 4, 0xff0000, 0x800000);
        anim(15, 10, 10, false, 2, 1, 0x202020);
        anim(16, 90, 90, false, 0, 1, 0xff4040);
        anim(17, 90, 90, false, 0, 1, 0xffffff);
        anim(18, 50, 90, false, 0, 1, 0x808080);
        anim(19, 80, 80, false, 0, 1, 0xf0e68c);
        anim(20, 80, 80, false, 0, 1, 0xadd8e6);
        anim(21, 80, 80, false, 0, 1, 0xf4a460);
        anim(22, 80, 80, false, 0, 1, 0xdda0dd);
        anim(23, 160, 40, false, 0, 10, 0x4040ff, 0x6060ff);
        anim(24, 10, 16, false, 0, 4, 0xffffff, 0xc0c0c0);
        // bubbles (type-2 boxes, to touch the cursor), glue on the board, glue on the cursor
        anim(25, 12, 12, false, 2, 4, 0x80e0ff, 0xa0f0ff);
        anim(26, 12, 12, false, 2, 4, 0xffffff, 0x80e0ff);
        anim(27, 16, 12, false, 0, 6, 0x40ff40, 0x30e030);
        anim(28, 16, 12, false, 0, 6, 0x208020, 0x106010);
        anim(29, 14, 14, false, 0, 5, 0x40ff40, 0x30e030);
        // round effects: step found, round lost, stage cleared
        anim(30, 120, 40, true, 0, 10, 0x00ff00, 0x00c000);
        anim(31, 120, 40, true, 0, 10, 0xff0000, 0xc00000);
        anim(32, 160, 50, true, 0, 10, 0xffd700, 0xffa000);
        anim(113, 100, 60, true, 0, 8, 0x202080, 0x4040c0, 0x6060ff);

        // pictures 33-112: odd ids the left board, even ids the right one with 1-5 differences
        int[] stageColours = {0xfff8dc, 0xe0ffe0, 0xe0f0ff, 0xffe0f0};
        for (int pair = 0; pair < 40; pair++) {
            int board = box(103, 205, stageColours[pair / 10]);
            rows[33 + 2 * pair] = List.of(new int[] {cell(List.of(new int[] {board, 0, 0}), List.of()), 1});
            List<Integer> spots = new ArrayList<>();
            for (int i = 0; i < 18; i++) spots.add(i);
            Collections.shuffle(spots, new Random(pair));
            List<int[]> parts = new ArrayList<>(List.of(new int[] {board, 0, 0}));
            List<int[]> hits = new ArrayList<>();
            for (int i = 0; i <= pair % 5; i++) {
                int x = spots.get(i) % 3 * 34 + 10, y = spots.get(i) / 3 * 34 + 10;
                parts.add(new int[] {box(14, 14, 0xa03030), x, y});
                hits.add(new int[] {1, x, y, 14, 14});
            }
            rows[34 + 2 * pair] = List.of(new int[] {cell(parts, hits), 1});
        }

        // actor_0.bin: one frame per actor id, one image part each
        Bits a = new Bits().i32(actors.length);
        for (int i = 0; i < actors.length; i++) a.b8(1).s12(i);
        a.i32(actors.length);
        for (int i = 0; i < actors.length; i++) a.put(1, 1).s12(i).s12(0).s12(0).b8(0);
        a.i32(0).i32(actors.length);
        for (int[] box : actors) a.s12(0).b8(box(box[0], box[1], box[2]));
        a.save("actor_0.bin");

        // ani_0.bin: one row per animation id; every part has its own picture reference
        Bits t = new Bits().i32(rows.length);
        for (List<int[]> row : rows) {
            t.b8(row.size());
            for (int[] frame : row) t.s12(frame[0]).b8(frame[1]);
        }
        t.i32(cellParts.size());
        int part = 0;
        for (List<int[]> parts : cellParts) {
            t.b8(parts.size());
            for (int[] p : parts) t.put(part++, 16);
        }
        int hit = 0;
        for (List<int[]> hits : cellHits) {
            t.b8(hits.size());
            for (int[] h : hits) t.s12(hit++);
        }
        t.i32(part);
        part = 0;
        for (List<int[]> parts : cellParts) for (int[] p : parts) t.put(1, 1).s12(part++).s12(p[1]).s12(p[2]).b8(0);
        t.i32(part);
        for (List<int[]> parts : cellParts) for (int[] p : parts) t.s12(0).b8(p[0]);
        t.i32(0).i32(hit);
        for (List<int[]> hits : cellHits) for (int[] h : hits) t.b8(h[0]).s12(h[1]).s12(h[2]).s12(h[3]).s12(h[4]);
        t.save("ani_0.bin");

        // pic_0.bin: every box side by side in rows up to 1024 pixels wide
        int[][] at = new int[boxes.size()][];
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < boxes.size(); i++) {
            int[] b = boxes.get(i);
            if (x + b[0] > 1024) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            at[i] = new int[] {x, y};
            x += b[0];
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, b[1]);
        }
        BufferedImage sheet = new BufferedImage(width, y + rowHeight, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < boxes.size(); i++) fill(sheet, at[i][0], at[i][1], boxes.get(i)[0], boxes.get(i)[1], boxes.get(i)[2]);
        byte[] png = png(sheet);
        byte[] name = "boxes".getBytes("UTF-8");
        Bits p = new Bits().put(name.length, 16).bytes(name).s12(boxes.size());
        for (int i = 0; i < boxes.size(); i++) p.s12(at[i][0]).s12(at[i][1]).s12(boxes.get(i)[0]).s12(boxes.get(i)[1]);
        p.i32(png.length).bytes(png).save("pic_0.bin");

        // table.bin: one picture sheet, one actor file, one animation file, no palettes
        Bits table = new Bits().i32(1).s12(1).s12(actors.length).i32(actors.length);
        for (int i = 0; i < actors.length; i++) table.s12(0).s12(i);
        table.s12(1).s12(rows.length).i32(rows.length);
        for (int i = 0; i < rows.length; i++) table.s12(0).s12(i);
        table.s12(0).save("table.bin");

        // digit strips of equal cells, a blank logo, and a one-note MIDI track
        strip("image/percentNumber.png", 10, 8, 10);
        strip("image/propsNumber.png", 10, 7, 10);
        strip("image/timeNumber.png", 10, 7, 9);
        strip("image/faultNumber.png", 6, 10, 12);
        strip("image/XunYangLogo.png", 1, 100, 60);
        write("music.mid", new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 12, 0, (byte) 0x90, 60, 64, 96, (byte) 0x80, 60, 64, 0, (byte) 0xff, 0x2f, 0});
    }

    static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) image.setRGB(i, j, 0xff000000 | rgb);
    }

    /** cells equal cells side by side, each a lighter grey than the one before. */
    static void strip(String name, int cells, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(cells * w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < cells; i++) fill(image, i * w, 0, w, h, 0x010101 * (0x60 + i * 0x10));
        write(name, png(image));
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void write(String name, byte[] data) throws IOException {
        File file = new File(OUT, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
