package cn.jalsavel.lockprotocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * KLV 列表。每项编码为 key(1) + length(2, little-endian) + value。
 */
public class KLVList {
    private final List<KLVContainer> items = new ArrayList<>();

    public void add(byte key, byte[] val) {
        items.add(new KLVContainer(key, val));
    }

    public void add(byte key, String val) {
        add(key, val.getBytes(StandardCharsets.UTF_8));
    }

    public void add(byte key, byte val) {
        add(key, new byte[]{val});
    }

    /**
     * 第一个 key 相同的项，没有时返回 null
     */
    public KLVContainer getKLV(int key) {
        for (KLVContainer item : items) {
            if ((item.getKey() & 0xFF) == (key & 0xFF)) {
                return item;
            }
        }
        return null;
    }

    public byte getByteVal(int key) {
        return getKLV(key).getVal()[0];
    }

    /**
     * 值按 little-endian 无符号整数读取（最多 4 bytes）
     */
    public int getIntVal(int key) {
        byte[] val = getKLV(key).getVal();
        int result = 0;
        for (int i = Math.min(val.length, 4) - 1; i >= 0; i--) {
            result = (result << 8) | (val[i] & 0xFF);
        }
        return result;
    }

    List<KLVContainer> getKLVs(int key) {
        List<KLVContainer> list = new ArrayList<>();
        for (KLVContainer item : items) {
            if ((item.getKey() & 0xFF) == (key & 0xFF)) {
                list.add(item);
            }
        }
        return list;
    }

    byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (KLVContainer item : items) {
            out.write(item.getKey());
            out.write(BitConverter.getBytes((short) item.getVal().length), 0, 2);
            out.write(item.getVal(), 0, item.getVal().length);
        }
        return out.toByteArray();
    }

    void parse(byte[] data, int offset) throws LockException {
        int pos = offset;
        while (pos < data.length) {
            if (pos + 3 > data.length) {
                throw new LockException("KLV数据不完整");
            }
            byte key = data[pos];
            int len = BitConverter.toUInt16(data, pos + 1);
            pos += 3;
            if (pos + len > data.length) {
                throw new LockException("KLV数据不完整");
            }
            byte[] val = new byte[len];
            System.arraycopy(data, pos, val, 0, len);
            items.add(new KLVContainer(key, val));
            pos += len;
        }
    }
}
