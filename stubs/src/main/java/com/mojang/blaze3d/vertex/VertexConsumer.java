// Stand-in for Mojang's VertexConsumer: keeps each vertex's transformed position and ARGB colour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private int color;

    public record Vertex(Vector3f position, int color) {
    }

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        this.position = pose.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    /**
     * Only position and ARGB colour are recorded; Minecraft's VertexConsumer also takes normals,
     * UVs and light.
     */
    public void m_5752_() {
        vertices.add(new Vertex(position, color));
    }
}
