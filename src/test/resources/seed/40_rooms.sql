-- Users, guest rooms and a walk-on-top item for the room tests (users and rooms 40-47, item definition and item 4000).
INSERT INTO users (id, username, role_id, figure, gender, auth_ticket) VALUES
  (40, 'r40', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r40'),
  (41, 'r41', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r41'),
  (42, 'r42', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r42'),
  (43, 'r43', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r43'),
  (44, 'r44', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r44'),
  (45, 'r45', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r45'),
  (46, 'r46', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r46'),
  (47, 'r47', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-r47');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES
  (40, 40, 'Walk room', 'model_a'),
  (41, 41, 'Ban room', 'model_a'),
  (43, 43, 'Whisper room', 'model_a'),
  (46, 46, 'Home room', 'model_a'),
  (47, 47, 'Platform room', 'model_a');
INSERT INTO itemdefinitions (id, sprite, height, behaviour, name) VALUES (4000, 'r_platform', 1.0, 'SO', 'Platform');
INSERT INTO items (id, definition_id, owner_id, room_id, x, y, z) VALUES (4000, 4000, 47, 47, 3, 4, 0);
